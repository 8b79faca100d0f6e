/*
 * Reduces RecyclerView.Adapter to two steps: view creation goes to createItemHolder, binding to
 * bindItem, and every position reports the single type from getItemViewType().
 */
package app.nativelib;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter of one view type that subclasses fill through createItemHolder and bindItem.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public abstract BaseViewHolder createItemHolder(ViewGroup parent, int viewType);

    public abstract void bindItem(BaseViewHolder holder, int position);

    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Overriding the no-argument getItemViewType changes the type of every item at once.
        return getItemViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Everything from start to the end is new. */
    public void notifyItemsInserted(int start) {
        // Call after the new items are in the data: with 25 items now and start 20, items 20 to 24
        // are announced (count 25 - 20 = 5).
        notifyItemRangeInserted(start, getItemCount() - start);
    }
}
