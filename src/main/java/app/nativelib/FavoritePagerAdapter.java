/*
 * Builds the favourite pages lazily, one per entry of REGIONS, and shows them through RankingPager
 * in the given container; titles come from TITLES at the same index. Each Page checks for a
 * signed-in account, asks FavoriteApiService for one page of favourites in its region and turns
 * the result into cover and title pairs. After destroy drops the FragmentManager, showPage does
 * nothing.
 */
package app.nativelib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bilibili.okretro.GeneralResponse;
import com.bilibili.tv.MainApplication;
import com.bilibili.tv.R;
import com.bilibili.tv.api.favorite.BiliFavVideoDetailList;
import com.bilibili.tv.api.favorite.FavoriteApiService;
import com.bilibili.tv.api.video.BiliVideoDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the favourites screen: the signed-in user's favourite videos, all of them and then
 * those of each region. A page is made the first time it is shown, in the container given.
 */
public class FavoritePagerAdapter {
    /** Region ids; 0 is every region. */
    private static final int[] REGIONS = {0, 1, 3, 36, 4};
    /**
     * Needs one entry per region, in the same order, since titleAt indexes it by position.
     */
    private static final int[] TITLES = {R.string.favorite_all, R.string.rank_anime, R.string.rank_music,
            R.string.rank_tech, R.string.rank_game};
    private static final int PAGE_SIZE = 20;

    private FragmentManager manager;
    private final int containerId;
    /**
     * Filled on first show; later shows pass the same Fragment object again.
     */
    private final Fragment[] pages = new Fragment[REGIONS.length];

    public FavoritePagerAdapter(FragmentManager manager, int containerId) {
        this.manager = manager;
        this.containerId = containerId;
    }

    public int count() {
        return REGIONS.length;
    }

    public CharSequence titleAt(int position) {
        return MainApplication.getInstance().getString(TITLES[position]);
    }

    /** The page, once it has been shown. */
    public Fragment fragmentAt(int position) {
        return pages[position];
    }

    public void showPage(int position) {
        if (manager == null) {
            return;
        }
        // Only the first show creates the page and its region argument; position must lie between
        // 0 and count() - 1.
        if (pages[position] == null) {
            Bundle args = new Bundle();
            args.putInt(Page.ARG_REGION, REGIONS[position]);
            pages[position] = new Page();
            pages[position].setArguments(args);
        }
        RankingPager.show(manager, containerId, pages, position);
    }

    /** Lets go of the screen's fragments. */
    public void destroy() {
        manager = null;
    }

    /** Favourite videos of one region (or all), from FavoriteApiService, for the signed-in user. */
    public static class Page extends SideVideoPage {
        static final String ARG_REGION = "region";

        @Override
        protected void load(int page) {
            BiliAccount account = BiliAccount.get(getContext());
            // Without an access key no request is made, and the page fails with the sign-in
            // message.
            if (!account.isLoggedIn()) {
                onFailed(R.string.favorite_need_login);
                return;
            }
            ServiceGenerator.createService(FavoriteApiService.class)
                    .getFavoriteVideos(account.getAccessKey(), getArguments().getInt(ARG_REGION), page, PAGE_SIZE)
                    .enqueue(new ApiCallback<GeneralResponse<BiliFavVideoDetailList>>() {
                        @Override
                        public void onSuccess(GeneralResponse<BiliFavVideoDetailList> result) {
                            // A missing result, a nonzero code or no data all count as failure,
                            // and onFailed gets 0 in place of a message id.
                            if (result == null || result.code != 0 || result.data == null) {
                                onFailed(0);
                                return;
                            }
                            List<String[]> videos = new ArrayList<>();
                            // A null video list gives an empty page, not a failure.
                            if (result.data.getFavVideos() != null) {
                                for (BiliVideoDetail video : result.data.getFavVideos()) {
                                    videos.add(new String[]{video.mCover, video.mTitle});
                                }
                            }
                            // More pages follow while the page number is below the reported total:
                            // page 2 of 3 gives true, page 3 of 3 gives false.
                            onLoaded(videos, page < result.data.getPages());
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Network, HTTP and parse errors all end in the same failure.
                            onFailed(0);
                        }
                    });
        }
    }
}
