/*
 * Shows the pages of one video as tabbed groups in a ViewPager on a TV screen, where D-pad focus
 * drives most interaction. Startup reads a BiliVideoDetail from the intent, builds the views,
 * loads the cover, then splits the page list into EpisodeFragment groups that the PageAdapter
 * reads from a list it shares with the activity. Tab highlighting is kept in step from two sides:
 * onPageSelected restyles tabs after a page change, and a global focus listener restyles tabs and
 * switches pages as focus moves. selectedIndex and focusedView carry state between these
 * callbacks, and readIntent must run before initViews and bindPages.
 */
package com.bilibili.tv.ui.video

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.nativelib.AppUtils
import app.nativelib.EpisodeFragment
import app.nativelib.ImageLoader
import app.nativelib.PageGrouper
import app.nativelib.PlaybackLauncher
import app.nativelib.ToastHelper
import com.bilibili.tv.R
import com.bilibili.tv.api.video.BiliVideoDetail
import com.bilibili.tv.ui.base.BaseActivity
import com.bilibili.tv.ui.base.LoadingImageView
import com.bilibili.tv.widget.PagerSlidingTabStrip

class VideoMoreEpisodeActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private var mBiliVideoDetail: BiliVideoDetail? = null
    private var emptyView: View? = null
    private var container: FrameLayout? = null
    private var tabStrip: PagerSlidingTabStrip? = null
    private var pagerAdapter: PageAdapter? = null
    private var fragments: MutableList<EpisodeFragment>? = null
    private var pageCountView: TextView? = null
    private var viewPager: ViewPager? = null
    private var loadingView: LoadingImageView? = null
    private var coverView: ImageView? = null
    /**
     * Last view the focus listener saw gain focus; it stands in for a null oldFocus and starts out
     * as the tab strip.
     */
    private var focusedView: View? = null
    /**
     * Updated only by onPageSelected and used to restore the right tab when focus leaves the
     * episode list.
     */
    private var selectedIndex = 0
    /**
     * Set in onDestroy and read only by isDestroyedCompat on API levels below JELLY_BEAN_MR2,
     * which lack Activity.isDestroyed.
     */
    private var destroyed = false
    /**
     * With no extras it shows an error toast and finishes, and the caller checks isFinishing to
     * stop setup.
     */
    private fun readIntent() {
        val extras = intent.extras
        if (extras == null) {
            ToastHelper.showToastShort(this, R.string.params_error)
            finish()
            return
        }
        mBiliVideoDetail = extras.getParcelable(VIDEO_DETAIL_KEY)
    }

    private fun initViews() {
        viewPager = findView(R.id.pager)
        fragments = ArrayList()
        // The adapter keeps this same list instance, so fragments appended later in bindPages
        // appear once notifyDataSetChanged runs.
        pagerAdapter = PageAdapter(supportFragmentManager, fragments)
        tabStrip = findView(R.id.tab_strip)
        viewPager!!.setAdapter(pagerAdapter)
        tabStrip!!.setViewPager(viewPager)
        viewPager!!.addOnPageChangeListener(this)
        pageCountView = findView(R.id.page_count)
        emptyView = findView(R.id.empty_view)
        container = findView(R.id.episode_container)
        loadingView = LoadingImageView.attachTo(container!!)
        // The tree observer reports focus moves anywhere in this view hierarchy, not just inside
        // emptyView.
        emptyView!!.viewTreeObserver.addOnGlobalFocusChangeListener(FocusListener())
        coverView = findView(R.id.cover)
    }

    private val isDestroyedCompat: Boolean
        private get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            isDestroyed
        } else {
            destroyed
        }

    override fun onPageSelected(position: Int) {
        // The strip's first child is the row holding one TextView per tab; every tab is reset
        // before the chosen one is highlighted.
        val strip = tabStrip!!.getChildAt(0) as LinearLayout
        for (i in 0..strip.childCount - 1) {
            applyTabStyle(strip.getChildAt(i) as TextView, false)
        }
        applyTabStyle(strip.getChildAt(position) as TextView, true)
        selectedIndex = position
    }

    private inner class FocusListener : ViewTreeObserver.OnGlobalFocusChangeListener {
        override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
            if (newFocus == null || isDestroyedCompat) {
                return
            }
            if (focusedView == null) {
                focusedView = tabStrip
            }
            // The framework can pass a null oldFocus, so the last recorded focus is used instead.
            val lastFocus = oldFocus ?: focusedView
            val oldParent = lastFocus!!.parent
            val newParent = newFocus.parent
            // Both views in the tab row means focus moved sideways between tabs, so the pager
            // follows the tab's index within that row.
            if (isTabChild(newParent) && isTabChild(oldParent)) {
                if (lastFocus is TextView) {
                    applyTabStyle(lastFocus, false)
                }
                if (newFocus is TextView) {
                    applyTabStyle(newFocus, true)
                    val newIndex = (newParent as LinearLayout).indexOfChild(newFocus)
                    viewPager!!.setCurrentItem(newIndex)
                }
            }
            // Focus coming back to the tabs from the episode list restores the selected tab
            if (isTabChild(newParent) && lastFocus.id == R.id.recycler_view) {
                viewPager!!.setCurrentItem(selectedIndex)
                val view = tabStrip!!.getTabAt(selectedIndex)
                if (view is TextView) {
                    applyTabStyle(view, true)
                    view.requestFocus()
                }
            }
            // Recorded every time so the next callback has a fallback for a null oldFocus.
            focusedView = newFocus
        }

        /**
         * True when the view's grandparent is the PagerSlidingTabStrip, meaning the view is a tab
         * inside the strip's inner row.
         */
        private fun isTabChild(parent: ViewParent?): Boolean {
            if (parent != null && parent.getParent() != null && parent.getParent() is PagerSlidingTabStrip) {
                return true
            }
            return false
        }
    }

    /**
     * A null view is ignored, so callers can pass a getTabAt result without checking it.
     */
    private fun applyTabStyle(view: TextView?, selected: Boolean) {
        if (view == null) {
            return
        }
        if (selected) {
            view.setTextColor(AppUtils.getColor(R.color.text_color_primary_inverse))
            // Pixels, which match the pixel value getDimension returns.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimension(R.dimen.tab_text_size_selected))
        } else {
            view.setTextColor(AppUtils.getColor(R.color.tab_text_color_normal))
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimension(R.dimen.tab_text_size_normal))
        }
    }

    private fun loadCover(cover: String?) {
        if (cover == null) {
            return
        }
        AppUtils.images.displayImage(cover, coverView)
    }

    /**
     * An empty list shows the loading view's empty tips and creates no tabs at all.
     */
    private fun bindPages(pages: List<BiliVideoDetail.Page>) {
        val pageCount = pages.size
        if (pageCount <= 0) {
            loadingView!!.showEmptyTips()
            return
        }
        emptyView!!.visibility = View.VISIBLE
        pageCountView!!.text = getString(R.string.fragment_episodes_page_count, pageCount.toString())
        val pageResult: PageGrouper.PageResult = PageGrouper.group(pageCount)
        // Each full group takes a subList of the same backing list, for example group 1 with
        // groupSize 20 takes indices 20 until 40.
        for (i in 0..pageResult.groupCount - 1) {
            val start: Int = i * pageResult.groupSize
            val currentPages = pages.subList(start, start + pageResult.groupSize)
            fragments!!.add(EpisodeFragment.newInstance(currentPages, i))
        }
        // Count of pages covered by full groups. With 45 pages, groupCount 2 and
        // groupSize 20 it is 40, so pages 40 to 44 become a third tab with index 2.
        val groupedPageCount: Int = pageResult.groupCount * pageResult.groupSize
        if (groupedPageCount < pageCount) {
            val currentPages = pages.subList(groupedPageCount, pageCount)
            val index = pageResult.groupCount
            fragments!!.add(EpisodeFragment.newInstance(currentPages, index))
        }
        // Both are refreshed before selectTab(0), which reads the first tab view and needs the
        // strip to have built it.
        tabStrip!!.notifyDataSetChanged()
        pagerAdapter!!.notifyDataSetChanged()
        selectTab(0)
    }

    private inner class PageAdapter(fm: FragmentManager, private val fragments: List<EpisodeFragment>?) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            // Returns zero until a list is given, and otherwise the live size of the shared list.
            return if (fragments == null) {
                0
            } else {
                fragments.size
            }
        }

        override fun getItem(i: Int): Fragment {
            return fragments!![i]
        }

        /**
         * Titles are computed again from the whole page list as one-based inclusive ranges; if
         * getGroupSize gives 20 for 45 pages, position 2 gives start 41 and end 60, which is
         * clipped to 45, so the title is "41-45".
         */
        override fun getPageTitle(position: Int): CharSequence? {
            if (mBiliVideoDetail!!.mPageList == null || mBiliVideoDetail!!.mPageList.isEmpty()) {
                return ""
            }
            val count = mBiliVideoDetail!!.mPageList.size
            val fragmentSize: Int = PageGrouper.getGroupSize(count)
            val start: Int = position * fragmentSize + 1
            var end: Int = (position + 1) * fragmentSize
            if (count - end < 0) {
                end = count
            }
            // A group holding one page gets a single number rather than a range.
            return if (start == end) {
                start.toString()
            } else StringBuilder()
                .append(start.toString())
                .append("-")
                .append(end)
                .toString()
        }
    }

    /**
     * Highlights only the given tab and leaves the others as they are; the full reset happens in
     * onPageSelected.
     */
    private fun selectTab(index: Int) {
        viewPager!!.setCurrentItem(index)
        val strip = tabStrip!!.getChildAt(0) as ViewGroup
        val tabView = strip.getChildAt(index) as TextView
        applyTabStyle(tabView, true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        readIntent()
        // readIntent may already have called finish, and then the views are never set up.
        if (isFinishing) {
            return
        }
        initViews()
        if (!TextUtils.isEmpty(mBiliVideoDetail!!.mCover)) {
            loadCover(ImageLoader.buildUrl(application, mBiliVideoDetail!!.mCover))
        }
        // A null page list goes through the empty path and shows the empty tips.
        bindPages(mBiliVideoDetail!!.mPageList ?: emptyList())
    }

    fun playPage(page: BiliVideoDetail.Page) {
        // Passes both the whole video detail and the chosen page on to PlaybackLauncher.
        PlaybackLauncher.launch(this, mBiliVideoDetail, page)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_more_episode
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
    }

    companion object {
        private val VIDEO_DETAIL_KEY = "bundle_video_detail"

        /**
         * Stores the detail under the same key that readIntent reads, so this is the way to build
         * a valid launch intent.
         */
        fun createIntent(context: Context, videoDetail: BiliVideoDetail): Intent {
            val intent = Intent(context, VideoMoreEpisodeActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(VIDEO_DETAIL_KEY, videoDetail)
            intent.putExtras(bundle)
            return intent
        }
    }
}
