/*
 * Shows a list of video pages as a four-column grid of text items. newInstance stores the pages
 * and an index in the fragment's arguments, and onCreateView rebuilds the list from them each
 * time; a click asks the hosting activity to play that page.
 */
package app.nativelib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bilibili.tv.R;
import com.bilibili.tv.api.video.BiliVideoDetail;
import com.bilibili.tv.ui.video.VideoMoreEpisodeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the episodes screen: its pages in a grid; OK on one plays it.
 */
public class EpisodeFragment extends Fragment {
    private static final String ARG_PAGES = "pages";
    private static final String ARG_INDEX = "index";
    private static final int COLUMNS = 4;

    public static EpisodeFragment newInstance(List<BiliVideoDetail.Page> pages, int index) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because the Bundle method takes only that type; each page must
        // be Parcelable.
        args.putParcelableArrayList(ARG_PAGES, new ArrayList<>(pages));
        args.putInt(ARG_INDEX, index);
        EpisodeFragment fragment = new EpisodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments, so the grid comes back when the system recreates the fragment.
        final List<BiliVideoDetail.Page> pages = getArguments().getParcelableArrayList(ARG_PAGES);
        // The layout's root must be a RecyclerView, or this cast fails.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_episodes, container, false);
        list.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        list.setAdapter(new BaseRecyclerAdapter() {
            @Override
            public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
                // Each item's root must be a TextView, since bindItem casts itemView to one.
                return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false));
            }

            @Override
            public void bindItem(BaseViewHolder holder, int position) {
                // A fresh listener is set on each bind, so a recycled view plays the page it now
                // shows.
                final BiliVideoDetail.Page page = pages.get(position);
                ((TextView) holder.itemView).setText(getString(R.string.episode_item, page.mPage, page.mTitle));
                // The host must be VideoMoreEpisodeActivity, or the click throws
                // ClassCastException.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((VideoMoreEpisodeActivity) getActivity()).playPage(page);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return pages.size();
            }
        });
        return list;
    }
}
