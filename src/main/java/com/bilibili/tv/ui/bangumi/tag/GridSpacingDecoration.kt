package com.bilibili.tv.ui.bangumi.tag

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Spacing is applied as item padding. Positions below SPAN_COUNT get no top padding; the list's own
 * top padding covers them.
 */
class GridSpacingDecoration(val space: Int) : RecyclerView.ItemDecoration() {

	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
		val pos = parent.getChildAdapterPosition(view)
		if (pos < BangumiTagListActivity.SPAN_COUNT) {
			view.setPadding(space, 0, space, space)
		} else {
			view.setPadding(space, space, space, space)
		}
	}

}
