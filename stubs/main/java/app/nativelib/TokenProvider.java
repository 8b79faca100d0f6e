// Stand-in for the session token the maker's code keeps hidden: a local value of its own, not the original.
package app.nativelib;

import android.content.Context;

public final class TokenProvider {
    private TokenProvider() {
    }

    /** The token that goes with a captcha image and the sign-in that uses it. */
    public static String getToken(Context context) {
        return "tvstandin-session";
    }
}
