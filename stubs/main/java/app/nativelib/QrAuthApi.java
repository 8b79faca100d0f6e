// Stand-in for the maker's passport client: asks the sign-in service for a new QR sign-in code.
package app.nativelib;

import com.bilibili.lib.passport.BiliPassportException;
import com.bilibili.lib.passport.PassportApi;
import com.bilibili.lib.passport.QRAuthUrl;

import java.io.IOException;

public final class QrAuthApi {
    private QrAuthApi() {
    }

    /** A connection failure comes as code -1. */
    public static QRAuthUrl getAuthUrl(String appKey) throws BiliPassportException {
        try {
            return PassportApi.execute(ServiceGenerator.createService(PassportApi.class).getAuthCode(appKey));
        } catch (IOException e) {
            throw new BiliPassportException(-1, e.toString());
        }
    }
}
