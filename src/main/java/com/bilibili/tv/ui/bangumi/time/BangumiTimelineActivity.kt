/*
 * Shows a TV grid of recently aired bangumi episodes, grouped under day headers, and opens a
 * show's detail page when one is clicked. onPostCreate fetches a BiliTimelineList. groupByDate
 * buckets its entries into per-day lists, populateList flattens those lists into mBiliTimelines
 * with a TimelineDate header before each, and TimelineAdapter renders that mixed list. The grid
 * layout, item decoration, focus listeners and D-pad handling all read the same flat list. They
 * use findDatePosition to map an episode back to its header, so the headers must precede their
 * episodes.
 */
package com.bilibili.tv.ui.bangumi.time

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.nativelib.ServiceGenerator
import app.nativelib.AppUtils
import app.nativelib.BiliTimeline
import app.nativelib.EventTracker
import app.nativelib.FocusUtils
import app.nativelib.ImageManager
import app.nativelib.ImageLoader
import app.nativelib.ImmersiveUtils
import app.nativelib.PageContract
import app.nativelib.ResponseCallback
import app.nativelib.TimelineService

import com.bilibili.bangumi.api.timeline.BiliTimelineList
import com.bilibili.tv.MainApplication
import com.bilibili.tv.R
import com.bilibili.tv.ui.bangumi.BangumiDetailActivity
import com.bilibili.tv.ui.base.BaseActivity
import com.bilibili.tv.ui.base.LoadingImageView
import com.bilibili.tv.widget.FixGridLayoutManager
import com.bilibili.tv.widget.ScalableImageView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.TreeMap

class BangumiTimelineActivity : BaseActivity(), PageContract {

    /**
     * Holds one episode cell; the focus listener restyles the cell and lights up the header of its
     * group.
     */
    inner class TimelineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById(R.id.title) as TextView
        val subtitleView = itemView.findViewById(R.id.subtitle) as TextView
        val coverView = itemView.findViewById(R.id.cover_image) as ScalableImageView

        /**
         * Set only by bind, so the click handler reads the episode currently shown, or null before
         * the first bind.
         */
        var timeline: BiliTimeline? = null
            private set

        init {
            coverView.setUpDrawable(AppUtils.getDrawable(R.drawable.selector_bangumi_timeline_item_up))
            itemView.setOnFocusChangeListener { v, hasFocus ->
                FocusUtils.onFocusChanged(v, hasFocus)

                coverView.setUpEnabled(hasFocus)
                titleView.isSelected = hasFocus
                if (hasFocus) {
                    titleView.setTextColor(AppUtils.getColor(R.color.timeline_selected))
                    subtitleView.setTextColor(AppUtils.getColor(R.color.timeline_selected))
                } else {
                    titleView.setTextColor(AppUtils.getColor(R.color.timeline_normal))
                    subtitleView.setTextColor(AppUtils.getColor(R.color.timeline_normal))
                }

                // highlight the date header of the group this item belongs to
                val position = findDatePosition(layoutManager!!.getPosition(v))
                // The header may be scrolled off and detached, in which case the lookup yields
                // null and nothing is highlighted.
                val holder = recyclerView!!.findViewHolderForAdapterPosition(position) as? DateViewHolder
                holder?.setSelectedState(hasFocus)
            }

            // Opens the detail page for the bound season and logs the click with its title and id.
            itemView.setOnClickListener {
                startActivity(BangumiDetailActivity.createIntent(this@BangumiTimelineActivity,
                        timeline?.seasonId))
                EventTracker.trackEvent("tv_newbangumi_click",
                        "name", timeline?.title, "id", timeline?.seasonId)
            }
        }

        fun bind(timeline: BiliTimeline) {
            this.timeline = timeline

            titleView.text = timeline.title
            // Finished shows get a fixed label; others format indexShow into the index string.
            subtitleView.text = if (timeline.finished) getString(R.string.bangumiTimelineFinished)
            else getString(R.string.bangumiTimelineIndexFormat, timeline.indexShow)
            ImageManager.getInstance().displayImage(
                    ImageLoader.buildUrl(MainApplication.getInstance(), timeline.cover), coverView)
        }
    }

    /**
     * Renders a day header: a weekday, a label text and an icon whose look follows
     * setSelectedState.
     */
    inner class DateViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val imageView = itemView.findViewById(R.id.image) as ImageView
        private val dayView = itemView.findViewById(R.id.day) as TextView
        private val labelView = itemView.findViewById(R.id.label) as TextView

        /**
         * Cached so setSelectedState can skip redundant restyling; it survives recycling, so
         * onBindViewHolder re-evaluates it.
         */
        private var selected = false

        fun bind(data: TimelineDate) {
            // An empty displayText leaves the previous label in place on a recycled holder.
            if (!TextUtils.isEmpty(data.displayText)) {
                labelView.text = data.displayText
            }
            val calendar = data.calendar
            if (calendar != null) {
                // Short weekday name in the Chinese locale; the null calendar of the
                // older-episodes group clears the field.
                dayView.text = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA)
            } else {
                dayView.text = ""
            }
        }

        fun setSelectedState(selected: Boolean) {
            if (selected == this.selected) return
            if (selected) {
                dayView.setTextColor(AppUtils.getColor(R.color.timeline_selected))
                labelView.setTextColor(AppUtils.getColor(R.color.timeline_selected))
                imageView.setImageResource(R.drawable.ic_timeline_date_selected)
            } else {
                dayView.setTextColor(AppUtils.getColor(R.color.timeline_normal))
                labelView.setTextColor(AppUtils.getColor(R.color.timeline_normal))
                imageView.setImageResource(R.drawable.ic_timeline_date)
            }
            this.selected = selected
        }
    }

    /**
     * Serves mBiliTimelines directly, so populateList must be followed by notifyDataSetChanged.
     */
    inner class TimelineAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = mBiliTimelines.size

        /**
         * Any element that is neither a header nor an episode maps to 0 and gets a blank
         * placeholder view.
         */
        override fun getItemViewType(position: Int): Int {
            return when (mBiliTimelines[position]) {
                is TimelineDate -> TYPE_DATE
                is BiliTimeline -> TYPE_ITEM
                else -> 0
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(this@BangumiTimelineActivity)
            return when (viewType) {
                TYPE_DATE -> {
                    DateViewHolder(layoutInflater.inflate(R.layout.item_bangumi_timeline_date, parent, false))
                }
                TYPE_ITEM -> {
                    TimelineViewHolder(layoutInflater.inflate(R.layout.item_bangumi_timeline, parent, false))
                }
                else -> {
                    object : RecyclerView.ViewHolder(View(parent.context)) {}
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = mBiliTimelines[position]
            when (getItemViewType(position)) {
                TYPE_DATE -> {
                    val date = item as TimelineDate
                    (holder as DateViewHolder).let {
                        it.bind(date)

                        // With nothing focused, binding stops here and the header keeps whatever
                        // selected state the holder last had.
                        val focusedChild = recyclerView!!.focusedChild ?: return
                        val focusedPosition = layoutManager!!.getPosition(focusedChild)
                        // A header is selected when the focused cell's nearest preceding header is
                        // this position, e.g. a focused cell at 4 under a header at 0 selects
                        // header 0.
                        val selected = findDatePosition(focusedPosition) == position

                        it.setSelectedState(selected)
                    }
                }

                TYPE_ITEM -> {
                    val timelineItem = item as BiliTimeline
                    (holder as TimelineViewHolder).bind(timelineItem)
                }
            }
        }
    }

    class TimelineDate(val calendar: Calendar?, val displayText: String)

    /**
     * Flat adapter data of TimelineDate headers and BiliTimeline episodes, in display order.
     */
    private val mBiliTimelines: MutableList<Any> = mutableListOf()

    private var recyclerView: RecyclerView? = null
    private var loadingView: LoadingImageView? = null
    private var layoutManager: FixGridLayoutManager? = null
    private var adapter: TimelineAdapter? = null

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, BangumiTimelineActivity::class.java))
        }

        private val TAG = "BangumiTimelineActivity"

        /**
         * Formats the month and day for headers one to six days back.
         */
        private var dateFormat = SimpleDateFormat("MM月dd日", Locale.CHINA)

        // newer days first
        private val calendarComparator: Comparator<Calendar> = object : Comparator<Calendar> {
            // Orders only by calendar day, ignoring time of day. A day a year earlier returns 1
            // and sorts after, so the TreeMap iterates newest day first and treats any two
            // instants on the same day as the same key.
            override fun compare(src: Calendar, dest: Calendar): Int {
                val srcYear = src.get(Calendar.YEAR)
                val destYear = dest.get(Calendar.YEAR)
                if (srcYear != destYear) {
                    return if (srcYear < destYear) 1 else -1
                }
                val srcDays = src.get(Calendar.DAY_OF_YEAR)
                val destDays = dest.get(Calendar.DAY_OF_YEAR)
                if (srcDays != destDays) {
                    return if (srcDays < destDays) 1 else -1
                }
                return 0
            }
        }

        /**
         * timestamp is in seconds; multiplying by 1000 gives the milliseconds Calendar expects.
         */
        fun toCalendar(timeline: BiliTimeline): Calendar {
            val calendar = Calendar.getInstance(Locale.CHINA)
            calendar.timeInMillis = timeline.timestamp * 1000
            return calendar
        }

        /**
         * Newer timestamps first: when t2 is later, the difference is positive and t1 sorts after
         * it.
         */
        private val timelineComparator = Comparator<BiliTimeline> { t1, t2 -> (t2.timestamp - t1.timestamp).toInt() }

        private const val TYPE_DATE = 1

        private const val TYPE_ITEM = 2

        private const val TYPE_OTHER = 3

        // One list per day for the last 7 days (days 7 and 8 are merged into the first one),
        // followed by a single list with everything older, if any.
        private fun groupByDate(timelineList: BiliTimelineList) {
            // Keys compare by day only, so every episode from the same day lands in one list.
            val timelineMap = TreeMap<Calendar, MutableList<BiliTimeline>>(calendarComparator)

            for (timeline in timelineList.mList) {
                val calendar = toCalendar(timeline)

                val timelines = timelineMap[calendar] ?: mutableListOf()
                timelines.add(timeline)

                timelineMap[calendar] = timelines
            }

            // Indexes 0 to 6 are always filled, even with empty lists, so populateList can pair
            // each index with its day offset.
            timelineList.mBangumiMapper = ArrayList(8)
            for (i in 0..6) {
                val calendar = Calendar.getInstance(Locale.CHINA)
                calendar.time = timelineList.mServerDate
                calendar.add(Calendar.DATE, -i)

                // remove takes the day out of the map, so later passes only see days not yet
                // claimed.
                val bangumiList = timelineMap.remove(calendar) ?: mutableListOf()
                Collections.sort(bangumiList, timelineComparator)
                timelineList.mBangumiMapper.add(bangumiList)
            }

            for (i in 7..8) {
                val calendar = Calendar.getInstance(Locale.CHINA)
                calendar.time = timelineList.mServerDate
                calendar.add(Calendar.DATE, -i)

                val bangumiList = timelineMap.remove(calendar) ?: continue
                timelineList.mBangumiMapper[0].addAll(bangumiList)
            }
            // Sorted again because the merged days were appended after today's already sorted
            // list.
            Collections.sort(timelineList.mBangumiMapper[0], timelineComparator)

            val otherBangumiList = mutableListOf<BiliTimeline>()
            // These offsets are counted from the current clock, not mServerDate; any remaining day
            // is swept up by the next loop anyway.
            for (i in 9..29) {
                val calendar = Calendar.getInstance(Locale.CHINA)
                calendar.add(Calendar.DATE, -i)
                val bangumiList = timelineMap.remove(calendar) ?: continue
                otherBangumiList.addAll(bangumiList)
            }

            for (bangumiList in timelineMap.values) {
                otherBangumiList.addAll(bangumiList)
            }

            // The extra list is added only when non-empty, so mBangumiMapper holds either 7 or 8
            // lists.
            if (otherBangumiList.isNotEmpty()) {
                Collections.sort(otherBangumiList, timelineComparator)
                timelineList.mBangumiMapper.add(otherBangumiList)
            }
        }
    }

    /**
     * Walks back from an adapter position to the nearest header. Position 0 is always the "today"
     * header, so it is the fallback; for an episode at 3 with no header at 1 to 3, the result is
     * 0.
     */
    private fun findDatePosition(itemViewPosition: Int): Int {
        if (itemViewPosition < 1) return 0
        for (position in itemViewPosition downTo 1) {
            if (mBiliTimelines[position] is TimelineDate) {
                return position
            }
        }
        return 0
    }

    /**
     * Rebuilds the flat list from mBangumiMapper, putting a header before each list, including
     * empty day lists. The header's day is derived from the list's index.
     */
    private fun populateList(timelineList: BiliTimelineList) {
        mBiliTimelines.clear()

        val dateLayer: View? = findViewById(R.id.layer_date)
        dateLayer?.setVisibility(View.VISIBLE)
        var position = 0
        for (bangumiList in timelineList.mBangumiMapper) {
            val day = Calendar.getInstance(Locale.CHINA)
            day.add(Calendar.DATE, -position)
            // Index 0 is today, 1 to 6 are dated days back, and 7 is the older-episodes list
            // without a calendar; any further list is dropped by the early return.
            when (position) {
                0 -> {
                    mBiliTimelines.add(TimelineDate(day, getString(R.string.timeline_today)))
                }
                in 1..6 -> {
                    mBiliTimelines.add(TimelineDate(day, dateFormat.format(day.time.time)))
                }
                7 -> {
                    mBiliTimelines.add(TimelineDate(null, getString(R.string.timeline_other)))
                }
                else -> {
                    return
                }
            }

            mBiliTimelines.addAll(bangumiList)
            position++
        }
    }

    private fun initViews() {
        recyclerView = findView(R.id.recycler_view)
        loadingView = findView(R.id.loading_view)

        adapter = TimelineAdapter()
        layoutManager = FixGridLayoutManager(this, 5)
        // A header spans all 5 columns, so every group starts on a fresh row and an episode's
        // column is its offset from the header modulo 5.
        layoutManager!!.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter!!.getItemViewType(position) == TYPE_DATE) {
                    5
                } else {
                    1
                }
            }
        })

        recyclerView!!.addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)

                // Position 0 is the first header and needs no padding; -1 means the view is not
                // bound to an adapter position.
                val viewPosition = recyclerView!!.getChildAdapterPosition(view)
                if (viewPosition <= 0) return

                val datePosition = findDatePosition(viewPosition)
                val itemViewType = adapter!!.getItemViewType(viewPosition)
                if (itemViewType == TYPE_ITEM) {
                    val dimen64 = AppUtils.getDimensionPixelSize(R.dimen.app_diff_64)
                    val dimen20 = AppUtils.getDimensionPixelSize(R.dimen.app_diff_20)
                    // Zero-based offset within the group: an episode at 9 under a header at 2
                    // gives index 6 and remainder 1, the second column.
                    val index = viewPosition - datePosition - 1
                    val remainder = index % 5
                    if (remainder == 0) {
                        view.setPadding(AppUtils.getDimensionPixelSize(R.dimen.app_diff_32), dimen20, dimen20, dimen20)
                    } else {
                        // Left padding shrinks by one app_diff_20 per column, e.g. column 3 gets
                        // app_diff_64 minus three times app_diff_20.
                        view.setPadding(dimen64 - dimen20 * remainder, dimen20, dimen20, dimen20)
                    }
                }
            }
        })

        recyclerView!!.setAdapter(adapter)
        recyclerView!!.setLayoutManager(layoutManager)
        // When the RecyclerView itself receives focus, focus is handed on to the first laid-out
        // child whose id is R.id.item.
        recyclerView!!.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val childCount = layoutManager!!.childCount
                for (i in 0 until childCount) {
                    val child = layoutManager!!.getChildAt(i) ?: continue

                    if (child.getId() == R.id.item) {
                        child.requestFocus()
                        break
                    }
                }
            }
        }
    }

    override fun getPageName(): String = "ott-platform.timeline.0.0.pv"

    /**
     * Only builds the views and shows the spinner; the grid stays empty until the fetch in
     * onPostCreate succeeds.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        initViews()

        loadingView!!.showLoading()

        EventTracker.trackEvent("tv_newbangumi_pageview")
    }

    override fun isImmersive(): Boolean = ImmersiveUtils.isImmersive(this)

    override fun getInitialState(): Bundle? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bangumi_timeline
    }

    /**
     * Positions 1 to 5 are the first row under the top header. When nothing is above them, the
     * list scrolls to 0 so the header becomes visible, and the key is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            val focused = currentFocus
            if (focused != null && focused.parent === recyclerView) {
                // on the first row with nothing above, scroll back to the top
                val position = recyclerView?.getChildAdapterPosition(focused)
                if (position != null && position in 1..5) {
                    val nextFocused = recyclerView?.focusSearch(focused, View.FOCUS_UP)
                    if (nextFocused == null) {
                        recyclerView!!.scrollToPosition(0)
                        return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // The callback runs every step below in order: grouping needs mServerDate, populateList
        // needs mBangumiMapper, and the adapter needs the refilled list.
        ServiceGenerator.createService(TimelineService::class.java).fetchTimelines()
                .enqueue(object: ResponseCallback<BiliTimelineList>() {
                    override fun onSuccess(timeline: BiliTimelineList?) {
                        loadingView!!.hideLoading()

                        // The spinner is hidden before this check, so a null body leaves an empty
                        // grid with no error shown.
                        timeline ?: return

                        // Day buckets are measured from this device time, which becomes offset 0
                        // in groupByDate.
                        timeline.mServerDate = Date()
                        groupByDate(timeline)

                        populateList(timeline)

                        adapter!!.notifyDataSetChanged()

                        // Posted so layout has produced the child at position 1 (the first cell
                        // after the top header) before focus is requested; if that child is not
                        // laid out, the call does nothing.
                        recyclerView!!.post {
                            layoutManager!!.findViewByPosition(1)?.requestFocus()
                        }
                    }

                    // Shows the error message and swaps the spinner for the error state; no retry
                    // is scheduled here.
                    override fun onError(t: Throwable) {
                        AppUtils.showError(t, this@BangumiTimelineActivity)
                        loadingView!!.showError()
                    }
                })
    }
}
