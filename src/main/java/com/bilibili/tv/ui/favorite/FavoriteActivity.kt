/*
 * Shows a favorites screen for TV with a vertical list of page titles on the left and a content
 * area whose pages come from FavoritePagerAdapter. onPostCreate assumes setupViews has already
 * created pagerAdapter, and builds TitleAdapter from that adapter's titles. Focusing a title
 * records selectedIndex and posts TitleAdapter itself as a Runnable 500 ms later, which shows that
 * page if the activity is still alive. dispatchKeyEvent locks the title highlight while focus is
 * in the content and unlocks it when moving back left.
 */
package com.bilibili.tv.ui.favorite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.nativelib.AppUtils
import app.nativelib.BaseSideAdapter
import app.nativelib.EventTracker
import app.nativelib.FavoritePagerAdapter
import app.nativelib.SideFragment
import app.nativelib.SidePage
import app.nativelib.SideEvent
import app.nativelib.SideHelper
import app.nativelib.SideTitleViewHolder
import com.bilibili.tv.R
import com.bilibili.tv.ui.ranking.RankingLeftLinearLayoutManger
import com.bilibili.tv.ui.base.BaseSideActivity
import com.bilibili.tv.widget.side.SideLeftSelectLinearLayout
import java.lang.ref.WeakReference

class FavoriteActivity : BaseSideActivity(), SidePage {

    companion object {
        /**
         * With a null context the Intent is still built, but startActivity is skipped, so nothing
         * opens.
         */
        fun start(context: Context?) {
            val intent = Intent(context, FavoriteActivity::class.java)
            context?.startActivity(intent)
        }
    }


    override fun getPvName() = "ott-platform.collection.0.0.pv"

    override fun getPageArguments(): Bundle? = null

    override fun getLayoutId() = R.layout.activity_favorite_main

    private var pagerAdapter: FavoritePagerAdapter? = null
    private var titleAdapter: TitleAdapter? = null

    override fun setupViews(savedInstanceState: Bundle?) {
        intent?.let {
            recyclerView = findViewById<RecyclerView>(R.id.recycler_side_titles)
            findViewById<TextView>(R.id.tv_side_host).text = AppUtils.getString(R.string.title_favorite_list)
            EventTracker.trackEvent("tv_myfavourite_pageview")
            pagerAdapter = FavoritePagerAdapter(supportFragmentManager, R.id.content)
        }
    }

    override fun onSideEvent(event: SideEvent?) {}

    override fun isSideEnabled(): Boolean = SideHelper.isSideEnabled(this)

    /**
     * Resolves the page shown for the focused title; it gives null while either adapter is
     * missing, for example after onDestroy.
     */
    override fun getCurrentFragment(): Fragment? {
        pagerAdapter?.let {
            return titleAdapter?.let { titleAdapter -> pagerAdapter?.fragmentAt(titleAdapter.selectedIndex) }
        } ?: return null
    }

    /**
     * Only ACTION_DOWN is inspected. Every path that does not return true falls through to super,
     * so normal focus search still runs.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        titleAdapter?.let {
            pagerAdapter?.let {
                val action = event?.action
                val key = event?.keyCode
                if (action != null && action == KeyEvent.ACTION_DOWN) {
                    val focusedView = currentFocus ?: return super.dispatchKeyEvent(event)
                    when (key) {
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // With no current fragment, or a SideFragment that refuses to move
                            // right, returning true consumes the key so focus stays on the titles.
                            val fragment = getCurrentFragment() ?: return true

                            if (fragment is SideFragment) {
                                if (!fragment.canMoveRight()) {
                                    return true
                                }
                            }
                            if (focusedView is SideLeftSelectLinearLayout) {
                                focusedView.onMoveRight()
                                // Locking keeps the title row selected when it loses focus to the
                                // content, so the user still sees which page is open.
                                titleAdapter!!.lockSelection(true)
                            }
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // Focus whose parent is tagged SIDE_TAG is treated as leaving the
                            // content, so unlocking lets the next focus loss clear the highlight.
                            if (TextUtils.equals((focusedView.parent as? View)?.tag as? CharSequence, SideFragment.SIDE_TAG)) {
                                titleAdapter!!.lockSelection(false)
                            }
                        }
                        else -> {
                        }
                    }
                }
                return super.dispatchKeyEvent(event)
            } ?: return super.dispatchKeyEvent(event)
        } ?: return super.dispatchKeyEvent(event)
    }

    /**
     * Clearing both adapters makes dispatchKeyEvent pass straight to super, and a pending page
     * switch sees pagerAdapter null and does nothing.
     */
    override fun onDestroy() {
        pagerAdapter?.let {
            it.destroy()
            pagerAdapter = null
        }
        titleAdapter = null
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val layout = RankingLeftLinearLayoutManger(this, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.layoutManager = layout
        val count = pagerAdapter!!.count()
        val titles = SparseArray<String>()
        // Keys are 0 to count-1, inserted in order. With count 0 the range 0..-1 is empty and the
        // list shows no rows.
        for (i in 0..(count - 1)) {
            titles.put(i, pagerAdapter!!.titleAt(i).toString())
        }
        titleAdapter = TitleAdapter(this, titles)
        recyclerView!!.adapter = titleAdapter
        // The list itself takes no focus, so focus lands on individual title rows and triggers
        // their listeners.
        recyclerView!!.isFocusable = false
        recyclerView!!.setHasFixedSize(true)
    }

    /**
     * Acting as its own Runnable lets every row post and cancel the same delayed page switch. The
     * weak reference keeps that pending post from holding the activity.
     */
    class TitleAdapter(activity: FavoriteActivity, private val titles: SparseArray<String>?) : BaseSideAdapter<RecyclerView.ViewHolder>(), Runnable {

        private val activityRef: WeakReference<FavoriteActivity> = WeakReference(activity)
        /**
         * Written only by the focus listener. It is read by run and getCurrentFragment, so both
         * follow the most recently focused row.
         */
        var selectedIndex: Int = 0
            private set
        private var lastFocusTime: Long = 0
        private var selectionLocked: Boolean = false

        override fun getItemCount(): Int {
            return titles?.size() ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return SideTitleViewHolder.create(parent)
        }

        override val itemViewType: Int

            get() = 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is SideTitleViewHolder) {
                titles?.let {
                    // Because keys were inserted as 0..count-1, valueAt(position) returns the
                    // title for that index.
                    holder.tvTitle.text = titles.valueAt(position)
                }
                holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                    val activity = activityRef.get()
                    if (hasFocus) {
                        if (activity == null || activity.isFinishing || activity.pagerAdapter == null) {
                            return@setOnFocusChangeListener
                        }
                        if (activity.supportFragmentManager == null) {
                            return@setOnFocusChangeListener
                        }
                        selectedIndex = holder.adapterPosition
                        // Rapid focus changes cancel the pending page switch so only the last one runs
                        if (System.currentTimeMillis() - lastFocusTime < 500) {
                            v.removeCallbacks(this)
                        }
                        // Example: focus at t=0 posts for t=500, and focus again at t=300 removes
                        // it and posts for t=800, so only one switch runs. With a gap of 500 ms or
                        // more, the earlier post has already run.
                        v.postDelayed(this, 500)
                        lastFocusTime = System.currentTimeMillis()
                        holder.itemView.isSelected = true
                        (holder.itemView as SideLeftSelectLinearLayout).onFocusGained()
                        activity.updateSideState(4)
                    } else {
                        // While locked, the row that lost focus to the content stays selected.
                        if (selectionLocked) {
                            return@setOnFocusChangeListener
                        }
                        holder.itemView.isSelected = false
                    }
                }
            }
        }

        fun lockSelection(locked: Boolean) {
            selectionLocked = locked
        }

        /**
         * The activity is checked again because this runs up to 500 ms after focus, when it may be
         * finishing or destroyed.
         */
        override fun run() {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing || activity.pagerAdapter == null) {
                return
            }
            if (activity.supportFragmentManager == null) {
                return
            }
            activity.pagerAdapter?.showPage(selectedIndex)
        }
    }
}
