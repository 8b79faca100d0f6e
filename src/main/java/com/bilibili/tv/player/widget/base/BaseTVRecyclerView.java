/*
 * A RecyclerView that drops remote and keyboard focus whenever its own or an ancestor's visibility
 * changes, so a list coming back into view holds no stale focused item.
 */
package com.bilibili.tv.player.widget.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class BaseTVRecyclerView extends RecyclerView {

  public BaseTVRecyclerView(Context context) {
    super(context);
  }

  public BaseTVRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseTVRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    // Focus is cleared on every change, on showing as well as hiding; the list clears first, then
    // any child still reported as focused.
    super.onVisibilityChanged(changedView, visibility);
    clearFocus();
    View focusedView = getFocusedChild();
    if (focusedView != null) {
      focusedView.clearFocus();
    }
  }
}
