package app.nativelib

import android.support.v7.widget.RecyclerView

/**
 * The adapter of a side screen's titles.
 */
abstract class BaseSideAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    /** Items before the first title. */
    open fun getHeaderCount(): Int = 0

    /** The view type of the titles. */
    open val itemViewType: Int
        get() = 0
}
