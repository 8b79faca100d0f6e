/*
 * Holds one fragment slot per region. selectPage creates a page the first time it is chosen, then
 * shows it in the container and hides the others in one transaction. Each Page loads its rank list
 * through RankApiService, PAGE_SIZE entries per request, and hands cover and title pairs to
 * SideVideoPage.onLoaded.
 */
package app.nativelib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.bilibili.okretro.GeneralResponse;
import com.bilibili.tv.R;
import com.bilibili.tv.api.rank.BiliRankV2;
import com.bilibili.tv.api.rank.RankApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the ranking screen: the all-site rank, then the rank of each region. A page is made
 * the first time it is shown, in the container given.
 */
public class RankingPager {
    /** Region ids; 0 is the all-site rank. */
    private static final int[] REGIONS = {0, 1, 3, 36, 4};
    /**
     * Matches REGIONS by index: TITLES[i] is the tab title of REGIONS[i], so both arrays must keep
     * the same length and order.
     */
    private static final int[] TITLES = {R.string.rank_all, R.string.rank_anime, R.string.rank_music,
            R.string.rank_tech, R.string.rank_game};
    /**
     * Entries asked for per request; a full page of 20 tells the page that more may follow.
     */
    private static final int PAGE_SIZE = 20;

    private final FragmentActivity activity;
    private final int containerId;
    /**
     * Starts all null; a slot is filled the first time selectPage reaches it and is kept
     * afterwards.
     */
    private final Fragment[] pages = new Fragment[REGIONS.length];

    public RankingPager(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public int getCount() {
        return REGIONS.length;
    }

    public CharSequence getPageTitle(int position) {
        // Position must be within 0 to getCount() - 1, or the array lookup throws.
        return activity.getString(TITLES[position]);
    }

    /** The page, once it has been shown. */
    public Fragment getFragment(int position) {
        // Null for a position never selected.
        return pages[position];
    }

    public void selectPage(int position) {
        if (pages[position] == null) {
            Bundle args = new Bundle();
            // The region id goes in the fragment's arguments, where Page.load reads it.
            args.putInt(Page.ARG_REGION, REGIONS[position]);
            pages[position] = new Page();
            pages[position].setArguments(args);
        }
        show(activity.getSupportFragmentManager(), containerId, pages, position);
    }

    /** Shows pages[position] in the container and hides the others. */
    static void show(FragmentManager manager, int containerId, Fragment[] pages, int position) {
        // Slots never selected are skipped, and pages not shown are hidden rather than removed, so
        // they keep their views and loaded lists.
        android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == null) {
                continue;
            }
            if (i == position) {
                if (pages[i].isAdded()) {
                    transaction.show(pages[i]);
                } else {
                    // A page not yet added is added to the container instead of shown.
                    transaction.add(containerId, pages[i]);
                }
            } else if (pages[i].isAdded()) {
                transaction.hide(pages[i]);
            }
        }
        // Unlike commit, this does not throw after the activity has saved its state; a transaction
        // made then can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /** A rank: its videos by rank, from RankApiService. */
    public static class Page extends SideVideoPage {
        static final String ARG_REGION = "region";

        @Override
        protected void load(int page) {
            // Region 0 takes the all-site rank request, and any other region takes the category
            // request with that id.
            int region = getArguments().getInt(ARG_REGION);
            RankApiService service = ServiceGenerator.createService(RankApiService.class);
            ApiCall<GeneralResponse<List<BiliRankV2>>> call = region == 0
                    ? service.getOriginRankVideoList("play", page, PAGE_SIZE)
                    : service.getCategoryRankVideoList(region, page, PAGE_SIZE);
            call.enqueue(new ApiCallback<GeneralResponse<List<BiliRankV2>>>() {
                @Override
                public void onSuccess(GeneralResponse<List<BiliRankV2>> result) {
                    // Each entry becomes a two-item array of cover then title; a null result or
                    // null data gives an empty list.
                    List<String[]> videos = new ArrayList<>();
                    if (result != null && result.data != null) {
                        for (BiliRankV2 video : result.data) {
                            videos.add(new String[]{video.cover, video.title});
                        }
                    }
                    // The second argument tells whether more may follow: 20 entries mean possibly
                    // more, 13 mean this was the last page.
                    onLoaded(videos, videos.size() == PAGE_SIZE);
                }

                @Override
                public void onError(Throwable t) {
                    // Every failure reports the same value 0, whatever the error.
                    onFailed(0);
                }
            });
        }
    }
}
