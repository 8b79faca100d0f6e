/*
 * An EditText with only the constructor layout inflation uses; it adds no behaviour of its own.
 */
package app.nativelib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The base of the app's text fields.
 */
public class CompatEditText extends EditText {
    public CompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
