/*
 * A plain ViewHolder for BaseRecyclerAdapter; findChildView is findViewById on a given parent,
 * null when no view has that id.
 */
package app.nativelib;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view holder of BaseRecyclerAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public static View findChildView(View parent, int id) {
        return parent.findViewById(id);
    }
}
