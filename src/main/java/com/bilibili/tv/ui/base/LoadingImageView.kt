/*
 * Overlays a centered column of a progress spinner and a tip text on a screen. The view starts
 * GONE. showLoading shows only the spinner, showError and showEmptyTips show only a tip through
 * showTips, and hideLoading hides everything. attachTo adds a full-size instance to a FrameLayout
 * container.
 */
package com.bilibili.tv.ui.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bilibili.tv.R

/**
 * The loading, error and empty states shown over a screen's content; hidden once content is there.
 */
class LoadingImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val progress = ProgressBar(context)
    private val tips = TextView(context)

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER_HORIZONTAL
        progress.id = R.id.loading_progress
        tips.id = R.id.loading_tips
        tips.setTextColor(resources.getColor(R.color.text_color_primary_inverse))
        column.addView(progress)
        column.addView(tips)
        addView(column, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Hidden until a show call, so attaching the view does not cover the content.
        visibility = View.GONE
    }

    fun showLoading() {
        visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        tips.visibility = View.GONE
    }

    fun hideLoading() {
        // Hides the whole overlay. The spinner and tip keep their own visibility until the next
        // show call sets both again.
        visibility = View.GONE
    }

    /** The error state; with retry it also says that OK loads again. */
    @JvmOverloads
    fun showError(retry: Boolean = false) {
        showTips(if (retry) R.string.loading_error_retry else R.string.loading_error)
    }

    fun showEmptyTips() {
        showTips(R.string.loading_empty)
    }

    fun setTipsText(resId: Int) {
        // Changes only the text and does not show the tip; a later showError or showEmptyTips
        // replaces it.
        tips.setText(resId)
    }

    private fun showTips(resId: Int) {
        visibility = View.VISIBLE
        progress.visibility = View.GONE
        tips.visibility = View.VISIBLE
        tips.setText(resId)
    }

    companion object {
        /** A new state view over the whole of the given container. */
        @JvmStatic
        fun attachTo(parent: FrameLayout): LoadingImageView {
            val view = LoadingImageView(parent.context)
            // Added last, so the FrameLayout draws it above the container's earlier children.
            parent.addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return view
        }
    }
}
