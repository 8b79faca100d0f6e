/*
 * Keeps focus inside a vertical list at its ends by answering the focus search itself.
 */
package com.bilibili.tv.ui.ranking;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * The column of titles of a side screen: up from the first and down from the last title stay put.
 */
public class RankingLeftLinearLayoutManger extends LinearLayoutManager {

    public RankingLeftLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int position = getPosition(focused);
        // For example, with 5 items, DOWN on position 4 or UP on position 0 returns the focused
        // view, so focus stays put; other moves go to the default search.
        if ((direction == View.FOCUS_UP && position == 0) || (direction == View.FOCUS_DOWN && position == getItemCount() - 1)) {
            return focused;
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
