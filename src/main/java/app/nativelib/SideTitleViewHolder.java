/*
 * Builds one title row of the side column and keeps its TextView, so binding a row needs no lookup
 * each time.
 */
package app.nativelib;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bilibili.tv.R;

/**
 * One title of a side screen: a SideLeftSelectLinearLayout holding its text.
 */
public class SideTitleViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvTitle;

    private SideTitleViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.title);
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView adds the row itself; parent only
     * supplies the context and layout params.
     */
    public static SideTitleViewHolder create(ViewGroup parent) {
        return new SideTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_side_title, parent, false));
    }
}
