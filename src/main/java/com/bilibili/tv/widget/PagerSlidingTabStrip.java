/*
 * Builds the tab row for a ViewPager inside a horizontally scrolling container. setViewPager
 * stores the pager and builds the tabs. notifyDataSetChanged rebuilds them from the adapter's
 * count and titles whenever the pages change. Focus that enters the strip is passed to the tab
 * container, and getTabAt returns a tab view by page index.
 */
package com.bilibili.tv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bilibili.tv.R;

/**
 * A row of tabs over a ViewPager, one focusable TextView per page titled by the pager's adapter;
 * child 0 is the LinearLayout that holds them.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout mTabs;
    private ViewPager mPager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        // Wrap width lets the row grow wider than the strip and scroll, with no scroll bar shown;
        // match height gives the tabs the strip's full height.
        addView(mTabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Must come before any call to notifyDataSetChanged, which reads mPager.
        notifyDataSetChanged();
    }

    /** Makes the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Clears the old tabs first, so a rebuild never doubles them.
        mTabs.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_16);
        // With no adapter the loop ends at once and the strip stays empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setFocusable(true);
            tab.setBackgroundResource(R.drawable.bg_focusable_item);
            tab.setTextColor(getResources().getColor(R.color.tab_text_color_normal));
            // getDimension already returns pixels, so the size is set in px; set in sp, it would
            // be scaled a second time.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_text_size_normal));
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Focus given to the strip goes to its first tab, laid out or not (the scroll view looks only on screen). */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return mTabs.requestFocus(direction, previouslyFocusedRect);
    }

    public View getTabAt(int position) {
        // Returns null for an index outside 0 to the tab count minus one.
        return mTabs.getChildAt(position);
    }
}
