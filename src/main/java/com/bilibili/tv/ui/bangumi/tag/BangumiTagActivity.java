/*
 * Shows a five-column grid of bangumi index tags on a TV screen, fetched one page at a time, and
 * opens a tag's list screen when the tag is clicked. initView sets up the grid, a D-pad focus rule
 * and a scroll listener, then starts the first request. TagPageCallback handles each reply and
 * feeds TagAdapter, whose TagViewHolder items react to focus. The activity and the callback share
 * page, hasMore and isLoading. onDestroy sets adapter to null, and every callback path checks it
 * first, so replies that arrive late are dropped.
 */
package com.bilibili.tv.ui.bangumi.tag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.nativelib.ApiCallback;
import app.nativelib.AppUtils;
import app.nativelib.BaseViewHolder;
import app.nativelib.ClickReporter;
import app.nativelib.FocusUtils;
import app.nativelib.ImageLoader;
import app.nativelib.ImageManager;
import app.nativelib.ServiceGenerator;

import com.bilibili.bangumi.api.BangumiApiPageResponse;
import com.bilibili.bangumi.api.BangumiApiService;
import com.bilibili.bangumi.api.BiliBangumiTag;
import com.bilibili.tv.MainApplication;
import com.bilibili.tv.R;
import com.bilibili.tv.ui.base.BaseReloadActivity;
import com.bilibili.tv.ui.base.LoadingImageView;
import com.bilibili.tv.widget.FixGridLayoutManager;
import com.bilibili.tv.widget.ScalableImageView;

import java.util.ArrayList;
import java.util.List;

public final class BangumiTagActivity extends BaseReloadActivity {

    private static final String TAG = "BangumiTagFragment";

    private static final int SPAN_COUNT = 5;
    /**
     * Items asked for in each request; together with page it decides when the last page has been
     * reached.
     */
    private static final int PAGE_SIZE = 60;

    /**
     * 1-based number of the page most recently requested; raised before each later fetch and
     * lowered again if that fetch fails.
     */
    private int page = 1;

    /**
     * Cleared once page * PAGE_SIZE reaches the server's total, after which the scroll listener
     * stops asking for pages.
     */
    private boolean hasMore = true;

    /**
     * True while a request is running, so the scroll listener does not start a second one; the
     * callback clears it on success or error.
     */
    private boolean isLoading;

    /**
     * Read by the global layout listener, which focuses position 0 and clears this flag only once
     * that view exists.
     */
    private boolean needFocus;

    /**
     * One callback instance serves every page request and reads the shared page value when a reply
     * arrives.
     */
    private TagPageCallback pageCallback;

    private LoadingImageView loadingView;

    private RecyclerView recyclerView;

    private FixGridLayoutManager layoutManager;

    private TagAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_bangumi_tag;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findView(R.id.title)).setText("番剧索引");

        FrameLayout loadingLayout = (FrameLayout) findView(R.id.content);
        loadingView = LoadingImageView.Companion.attachTo(loadingLayout);
        recyclerView = (RecyclerView) findView(R.id.tv_recycler_view);

        layoutManager = new FixGridLayoutManager(this, SPAN_COUNT) {
            // Keeps focus on the first item when moving up and jumps a whole row when moving down.
            @Override
            public View onInterceptFocusSearch(View view, int direction) {
                int currentPosition = getPosition(view);
                switch (direction) {
                    case View.FOCUS_UP:
                        if (currentPosition <= 0) {
                            return view;
                        }
                        break;
                    case View.FOCUS_DOWN:
                        if (currentPosition >= getItemCount() - 1) {
                            return view;
                        }
                        // Moving down from position 7 with five columns targets 12; if that view
                        // is not laid out, for example in a short last row, findViewByPosition
                        // returns null and the normal focus search runs.
                        int targetPosition = currentPosition + getSpanCount();
                        return findViewByPosition(targetPosition);
                }

                // Left, right and any case not handled above fall back to the default focus
                // search.
                return super.onInterceptFocusSearch(view, direction);
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        final int paddingTop = AppUtils.getDimensionPixelSize(R.dimen.dp_16);
        final int paddingSide = AppUtils.getDimensionPixelSize(R.dimen.px_100);
        // The list is padded on the sides and bottom by the larger value but only by the small
        // value on top, so the first row sits close to the title.
        recyclerView.setPadding(paddingSide, paddingTop, paddingSide, paddingSide);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Items of the first row get no top padding.
                if (parent.getChildAdapterPosition(view) < SPAN_COUNT) {
                    view.setPadding(paddingSide, 0, paddingSide, paddingSide);
                } else {
                    view.setPadding(paddingSide, paddingSide, paddingSide, paddingSide);
                }
            }
        });

        adapter = new TagAdapter();
        recyclerView.setAdapter(adapter);

        // The list itself is not focusable, so D-pad focus lands on the item views.
        recyclerView.setFocusable(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No request is started while one is running, after the last page, or after
                // onDestroy.
                if (isLoading || !hasMore || adapter == null) {
                    return;
                }

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // With 60 items loaded, a last visible position of 58 gives 59 >= 59 and triggers
                // the next page; the item-count check skips paging when every item already fits on
                // screen.
                if (layoutManager.getChildCount() > 0 && (lastVisibleItemPosition + 1 >= layoutManager.getItemCount() - 1)
                        && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                    // page is raised before the request because fetchTags sends the current value.
                    page++;
                    fetchTags();
                }
            }
        });

        ViewTreeObserver observer = recyclerView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after every layout pass, but acts only while needFocus is set and position
                // 0 has a view.
                if (needFocus) {
                    View view = layoutManager.findViewByPosition(0);
                    if (view != null) {
                        view.requestFocus();
                        needFocus = false;
                    }
                }
            }
        });

        pageCallback = new TagPageCallback();
        fetchTags();

        // The loading state is shown right after the first request is queued; handleResponse hides
        // it and onError may replace it with the error state.
        loadingView.showLoading();
    }

    private void fetchTags() {
        // The flag is set before the call is queued so that a scroll during the request is
        // ignored.
        isLoading = true;
        ServiceGenerator.createService(BangumiApiService.class)
                .getTags(page, PAGE_SIZE)
                .enqueue(pageCallback);
    }

    @Override
    public void onReload() {
        super.onReload();
        // Asks again for the current page value; onError has already undone the increment for a
        // failed later page.
        fetchTags();
    }

    @Override
    public void onDestroy() {
        // Cleared before super so that TagPageCallback treats any pending reply as cancelled.
        adapter = null;
        super.onDestroy();
    }

    final class TagPageCallback extends ApiCallback<BangumiApiPageResponse<List<BiliBangumiTag>>> {

        public TagPageCallback() {
        }

        @Override
        public boolean isCancel() {
            // Reports the callback as cancelled once onDestroy has cleared adapter.
            return adapter == null;
        }

        @Override
        public void onError(Throwable t) {
            if (adapter == null) {
                return;
            }

            // Cleared here so the scroll listener can ask again for the page that failed.
            isLoading = false;

            // Only a failed first page replaces the content with the error state. A failed later
            // page leaves the loaded items visible and is asked for again on the next scroll.
            if (page == 1) {
                // error state with its default argument
                loadingView.showError();
            } else {
                page--;
            }
        }

        public void handleResponse(BangumiApiPageResponse<List<BiliBangumiTag>> response) {
            if (adapter == null) {
                return;
            }

            loadingView.hideLoading();
            isLoading = false;

            List<BiliBangumiTag> list = response.result;
            int total = response.total;

            // An empty first reply shows the empty tips; an empty later reply with no items loaded
            // only returns.
            if (adapter.getItemCount() == 0 && (list == null || list.size() == 0)) {
                if (page == 1) {
                    loadingView.showEmptyTips();
                }
                return;
            }

            // With total 130, page 1 covers 60 and page 2 covers 120, both below 130; page 3
            // covers 180 and clears hasMore.
            if ((page * PAGE_SIZE) >= total) {
                hasMore = false;
            }

            if (page == 1) {
                adapter.replaceTags(list);

                if (recyclerView != null) {
                    // Posted so the request for focus runs after the data change has been laid out
                    // and position 0 has a view.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null) {
                                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                                if (manager != null) {
                                    final View view = manager.findViewByPosition(0);
                                    if (view != null) {
                                        view.requestFocus();
                                    }
                                }
                            }
                        }
                    });
                }
            } else if (list != null) {
                // Later pages are added only when the reply has a list; a null list leaves the
                // grid unchanged.
                adapter.appendTags(list);
            }
        }

        @Override
        public void onSuccess(BangumiApiPageResponse<List<BiliBangumiTag>> response) {
            handleResponse(response);
        }
    }

    final static class TagAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        /**
         * Backing list for every loaded page, in server order; positions in the grid are indexes
         * into it.
         */
        private List<BiliBangumiTag> tags = new ArrayList<>();

        public TagAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTagHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTag((BaseViewHolder) holder, position);
        }

        public BaseViewHolder createTagHolder(ViewGroup parent, int viewType) {
            return TagViewHolder.Companion.create(parent);
        }

        public void bindTag(BaseViewHolder viewHolder, int position) {
            if (viewHolder instanceof TagViewHolder) {
                BiliBangumiTag tag = tags.get(position);
                // Cover and name are each set only when they are non-empty.
                if (!TextUtils.isEmpty(tag.mCover)) {
                    ImageManager.getInstance().displayImage(ImageLoader.buildUrl(MainApplication.getInstance(), tag.mCover), ((TagViewHolder) viewHolder).getCoverView());
                }
                if (!TextUtils.isEmpty(tag.mName)) {
                    ((TagViewHolder) viewHolder).getTitleView().setText(tag.mName);
                }

                // The bound tag is stored on the item view so that the adapter-wide click listener
                // can read it back in onClick.
                viewHolder.itemView.setTag(tag);
                viewHolder.itemView.setOnClickListener(this);
            }
        }

        @Override
        public int getItemCount() {
            return tags.size();
        }

        public final void replaceTags(List<? extends BiliBangumiTag> list) {
            tags.addAll(list);
            notifyDataSetChanged();
        }

        public final void appendTags(List<? extends BiliBangumiTag> list) {
            // The old size is the first new position, so only the added range is announced; for
            // example, 60 existing items plus 60 new ones insert positions 60 to 119.
            int oldPosition = tags.size();
            tags.addAll(list);
            notifyItemRangeInserted(oldPosition, list.size());
        }

        @Override
        public void onClick(View v) {
            // The click is reported before the activity lookup, so it is recorded even when no
            // activity is found.
            ClickReporter.INSTANCE.report("ott-platform.index.index.0.click");
            final Activity activity = AppUtils.findActivity(v.getContext());
            if (activity != null) {
                final Object tag = v.getTag();
                if (tag instanceof BiliBangumiTag) {
                    // Opens the tag list screen with the tag's id and name.
                    BangumiTagListActivity.Companion.start(activity, ((BiliBangumiTag) tag).mId, ((BiliBangumiTag) tag).mName);
                }
            }
        }
    }

    public final static class TagViewHolder extends BaseViewHolder implements View.OnFocusChangeListener {
        public static final TagViewHolderFactory Companion = new TagViewHolderFactory();

        private ScalableImageView coverView;
        private TextView titleView;

        public TagViewHolder(View itemView) {
            super(itemView);

            coverView = (ScalableImageView) findChildView(itemView, R.id.cover);
            titleView = (TextView) findChildView(itemView, R.id.name);
            // The selector overlay is set once here; onFocusChange switches it on and off.
            coverView.setUpDrawable(R.drawable.bangumi_selector);
            itemView.setOnFocusChangeListener(this);
        }

        public final ScalableImageView getCoverView() {
            return coverView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus marks the title as selected, enables the cover's overlay and passes the change
            // to FocusUtils.
            titleView.setSelected(hasFocus);
            coverView.setUpEnabled(hasFocus);
            FocusUtils.onFocusChanged(v, hasFocus);
        }

        public static final class TagViewHolderFactory {
            private TagViewHolderFactory() {
            }

            public final TagViewHolder create(ViewGroup parent) {
                // Inflated with attachToRoot false because RecyclerView adds the item view itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bangumi_tag, parent, false);

                return new TagViewHolder(view);
            }
        }
    }

    public static final class BangumiTagLauncher {
        private BangumiTagLauncher() {
        }

        public final void start(Context context) {
            // Starts this screen with a plain intent and no extras, since initView always loads
            // from page 1.
            final Intent intent = new Intent(context, BangumiTagActivity.class);

            context.startActivity(intent);
        }
    }

    public static final BangumiTagLauncher Companion = new BangumiTagLauncher();
}
