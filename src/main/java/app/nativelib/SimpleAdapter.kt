/*
 * Base RecyclerView adapter whose headerCount is 0 unless a subclass overrides it to reserve
 * leading positions.
 */
package app.nativelib

import android.support.v7.widget.RecyclerView

/**
 * An adapter whose first items may be headers; subclasses say how many.
 */
abstract class SimpleAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    open val headerCount: Int
        get() = 0
}
