/*
 * Shows a TV ranking screen: a vertical list of page titles on the left, and a RankingPager that
 * shows the chosen page in the side container. setupViews finds the views and creates the pager.
 * onPostCreate then reads the pager's page titles into a SparseArray and passes them to
 * RankingAdapter, so the pager must exist before the adapter. When a title gains focus, the
 * adapter stores its position and posts itself to run 500 ms later; its run method then asks the
 * pager to select that page. dispatchKeyEvent uses the adapter's position and keepFocus flag to
 * coordinate D-pad left and right moves between the title list and the page.
 */
package com.bilibili.tv.ui.ranking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.nativelib.AppUtils
import app.nativelib.EventTracker
import app.nativelib.RankingPager
import app.nativelib.BaseSideAdapter
import app.nativelib.SideEvent
import app.nativelib.SideFragment
import app.nativelib.SidePage
import app.nativelib.SideTitleViewHolder
import com.bilibili.tv.R
import com.bilibili.tv.ui.base.BaseSideActivity
import com.bilibili.tv.widget.side.SideLeftSelectLinearLayout
import java.lang.ref.WeakReference

class RankingActivity : BaseSideActivity(), SidePage {

    private var adapter: RankingAdapter? = null
    private var arrowView: ImageView? = null
    private var fragmentPager: RankingPager? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_aggregation
    }

    override fun getPageArguments(): Bundle? {
        return null
    }

    /**
     * Returns the pager fragment at the adapter's last focused position, or null before
     * onPostCreate and after onDestroy.
     */
    override fun getCurrentFragment(): Fragment? {
        if (fragmentPager != null && adapter != null) {
            return fragmentPager!!.getFragment(adapter!!.position)
        }
        return null
    }

    override fun getPvName(): String {
        return "ott-platform.rank.0.0.pv"
    }

    /**
     * With both fields cleared, dispatchKeyEvent falls back to default handling and
     * getCurrentFragment returns null.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        fragmentPager = null
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        recyclerView = findView(R.id.recycler_view)
        val textView = findView<TextView>(R.id.tv_title)
        arrowView = findView(R.id.iv_arrow)
        textView!!.text = AppUtils.getString(R.string.label_ranking_list)
        fragmentPager = RankingPager(this, R.id.side_container)
        EventTracker.trackEvent("tv_ranking_all_view")
    }

    /**
     * Runs after setupViews, so fragmentPager is already set. Titles are keyed 0 to count-1; with
     * count 0 the range 0..-1 is empty and the adapter has no items.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val layoutManger = RankingLeftLinearLayoutManger(this, RecyclerView.VERTICAL, false)
        recyclerView!!.layoutManager = layoutManger
        val count = fragmentPager!!.count
        val data = SparseArray<String>()
        for (i in 0..(count - 1)) {
            data.put(i, fragmentPager!!.getPageTitle(i).toString())
        }
        adapter = RankingAdapter(this, data)
        recyclerView!!.adapter = adapter
        // The list itself does not take focus, so focus lands on the individual title rows.
        recyclerView!!.isFocusable = false
        recyclerView!!.setHasFixedSize(true)
    }

    override fun onSideEvent(event: SideEvent?) {}

    /**
     * Left from a view whose parent carries SIDE_TAG clears keepFocus, so the title row can drop
     * its selected state again. Right does three things: it swallows the key when no fragment
     * exists for the current position; it calls onMoveRight on a focused title row; and it sets
     * keepFocus so that row stays selected while focus moves into the page.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (adapter == null || fragmentPager == null) return super.dispatchKeyEvent(event)
        val keyAction = event?.action
        val keyCode = event?.keyCode

        if (keyAction == KeyEvent.ACTION_DOWN) {
            val currFocus: View = currentFocus ?: return super.dispatchKeyEvent(event)
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                val parent: View? = currFocus.parent as? View
                val tag = parent?.getTag() as? CharSequence
                if (TextUtils.equals(tag, SideFragment.SIDE_TAG)) adapter!!.keepFocus = false
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                val fragment = fragmentPager!!.getFragment(adapter!!.position) ?: return true
                // Swallow the key while the current page has nothing to move into
                if (fragment is SideFragment && !fragment.canMoveRight()) return true
                if (currFocus is SideLeftSelectLinearLayout) {
                    currFocus.onMoveRight()
                    adapter!!.keepFocus = true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Holds the activity through a WeakReference, so a delayed callback that is still queued does
     * not keep the activity reachable.
     */
    class RankingAdapter(activity: RankingActivity, titles: SparseArray<String>?) : BaseSideAdapter<RecyclerView.ViewHolder>(), Runnable {
        private val activityRef: WeakReference<RankingActivity> = WeakReference(activity)
        private val titles: SparseArray<String>?
        private var lastFocusTime: Long = 0
        /**
         * While true, a title row that loses focus keeps its selected state.
         */
        var keepFocus: Boolean = false

        /**
         * Adapter position of the most recently focused title, read by run and by the activity.
         */
        var position: Int = 0

        init {
            this.titles = titles
        }

        override fun getItemCount(): Int {
            return titles?.size() ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SideTitleViewHolder.create(parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is SideTitleViewHolder) {
                if (titles != null) {
                    holder.tvTitle.text = titles.get(position)
                }
                holder.itemView.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View, hasFocus: Boolean) {
                        val activity = activityRef.get()
                        if (hasFocus) {
                            if (activity == null || activity.isFinishing || activity.fragmentPager == null) return
                            if (activity.supportFragmentManager == null) return
                            // Example: item 1 gains focus at t=0 and item 3 at t=300. The 300 ms
                            // gap is under 500, so the earlier callback is removed. Position
                            // becomes 3, and run at about t=800 selects page 3. Because position
                            // is overwritten before each post, run always uses the latest focus.
                            val pos = holder.adapterPosition
                            // Focus moving quickly between items only switches the page once it settles
                            if (System.currentTimeMillis() - lastFocusTime < 500) {
                                v.removeCallbacks(this@RankingAdapter)
                            }
                            this@RankingAdapter.position = pos
                            v.postDelayed(this@RankingAdapter, 500)
                            lastFocusTime = System.currentTimeMillis()
                            holder.itemView.isSelected = true
                            (holder.itemView as SideLeftSelectLinearLayout).onFocusGained()
                            activity.updateSideState(4)
                            if (activity.arrowView == null) return
                            // The arrow is hidden only on the last title; with 5 titles, it is
                            // invisible at position 4.
                            if (pos == titles!!.size() - 1) {
                                activity.arrowView!!.visibility = View.INVISIBLE
                            } else {
                                activity.arrowView!!.visibility = View.VISIBLE
                            }
                        } else {
                            if (keepFocus) return
                            holder.itemView.isSelected = false
                        }
                    }
                })
            }
        }

        override fun getHeaderCount(): Int {
            return 0
        }

        /**
         * Runs on the main thread through postDelayed. It checks the activity again because the
         * activity may have finished or cleared its pager during the delay.
         */
        override fun run() {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing || activity.fragmentPager == null) return
            if (activity.supportFragmentManager == null) return
            activity.fragmentPager?.selectPage(position)
        }
    }

    companion object {
        /**
         * Starts this screen with a plain explicit intent and no extras.
         */
        fun launch(context: Context) {
            val intent = Intent(context, RankingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
