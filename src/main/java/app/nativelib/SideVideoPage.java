/*
 * Shows a side screen's videos in a four-column grid and asks for the next page as the grid nears
 * its end. request sets the loading flag and calls the subclass's load, which answers through
 * onLoaded or onFailed. Both clear the flag and switch the loading view. The page number and the
 * loading and hasMore flags are shared by the scroll listener and these callbacks, so the listener
 * never starts a request while one is pending.
 */
package app.nativelib;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bilibili.tv.R;
import com.bilibili.tv.ui.base.LoadingImageView;
import com.bilibili.tv.widget.ScalableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A side screen's page of videos: a grid of covers and titles, loaded a page at a time as the
 * grid scrolls near its end. Subclasses load one page and hand it to onLoaded or onFailed.
 */
public abstract class SideVideoPage extends SideFragment {
    private static final int SPAN_COUNT = 4;

    /**
     * Each entry is {cover URL, title}, kept in load order and only ever appended, since the
     * adapter reads it by position.
     */
    private final List<String[]> videos = new ArrayList<>();
    private RecyclerView list;
    private LoadingImageView loadingView;
    private int page = 1;
    private boolean loading;
    /**
     * Cleared when a page answers more = false, which stops every further request from scrolling.
     */
    private boolean hasMore = true;

    /** Loads page (from 1) and answers with onLoaded or onFailed. */
    protected abstract void load(int page);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.page_side_videos, container, false);
        list = root.findViewById(R.id.side_list);
        list.setTag(SIDE_TAG);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new Adapter());
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires once the last visible cell is within one row of the end. With 20 videos
                // and 4 columns, reaching position 16 requests the next page.
                if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() >= videos.size() - SPAN_COUNT) {
                    page++;
                    request();
                }
            }
        });
        loadingView = LoadingImageView.attachTo(root);
        loadingView.showLoading();
        request();
        return root;
    }

    /**
     * Every load goes through here so the loading flag is already set if the subclass answers at
     * once, inside load.
     */
    private void request() {
        loading = true;
        load(page);
    }

    /** One page of videos, each {cover URL, title}; more says whether another page follows. */
    protected void onLoaded(List<String[]> page, boolean more) {
        // An answer that arrives after onDestroyView finds list null and is dropped, so no view of
        // a destroyed page is touched.
        if (list == null) {
            return;
        }
        loading = false;
        hasMore = more;
        // Only the new range is announced: with 8 videos and a page of 4, items 8 to 11 are
        // inserted.
        int start = videos.size();
        videos.addAll(page);
        list.getAdapter().notifyItemRangeInserted(start, page.size());
        // An empty first page leaves nothing listed, so the empty tip shows; any videos hide the
        // loading view.
        if (videos.isEmpty()) {
            loadingView.showEmptyTips();
        } else {
            loadingView.hideLoading();
        }
    }

    /** A failed page: the first shows the error, with the tip given (0 for the default). */
    protected void onFailed(int tipsRes) {
        if (list == null) {
            return;
        }
        loading = false;
        if (videos.isEmpty()) {
            loadingView.showError();
            // Zero keeps the loading view's own error tip.
            if (tipsRes != 0) {
                loadingView.setTipsText(tipsRes);
            }
        }
    }

    @Override
    public boolean canMoveRight() {
        // Focus may enter the page only once at least one video is listed, so an empty or failed
        // page reports that it cannot take focus.
        return !videos.isEmpty();
    }

    @Override
    public void onDestroyView() {
        list = null;
        super.onDestroyView();
    }

    private final class Adapter extends RecyclerView.Adapter<BaseViewHolder> {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_side_video, parent, false));
            final ScalableImageView cover = (ScalableImageView) BaseViewHolder.findChildView(holder.itemView, R.id.cover);
            cover.setUpDrawable(R.drawable.bangumi_selector);
            // cover is captured per holder, so each cell's listener toggles only its own cover.
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    cover.setUpEnabled(hasFocus);
                    FocusUtils.onFocusChanged(v, hasFocus);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            String[] video = videos.get(position);
            ImageManager.getInstance().displayImage(ImageLoader.buildUrl(getContext(), video[0]),
                    (ScalableImageView) BaseViewHolder.findChildView(holder.itemView, R.id.cover));
            ((TextView) BaseViewHolder.findChildView(holder.itemView, R.id.title)).setText(video[1]);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
