/*
 * Switches a title row's activated state: onFocusGained turns it on and onMoveRight turns it off.
 * The selected state is left to callers.
 */
package com.bilibili.tv.widget.side;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A title of a side screen. It is active while it has the focus of the side, and stays selected
 * (but not active) while focus is in its page on the right.
 */
public class SideLeftSelectLinearLayout extends LinearLayout {

    public SideLeftSelectLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onFocusGained() {
        setActivated(true);
    }

    public void onMoveRight() {
        setActivated(false);
    }
}
