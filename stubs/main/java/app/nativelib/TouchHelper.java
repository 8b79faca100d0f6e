// Stand-in for the maker's GL touch helper (turning a 360-degree scene by touch): nothing is drawn, so no touch is used.
package app.nativelib;

import android.content.Context;
import android.view.MotionEvent;

public class TouchHelper {
    public TouchHelper(Context context, GLRenderer renderer) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
