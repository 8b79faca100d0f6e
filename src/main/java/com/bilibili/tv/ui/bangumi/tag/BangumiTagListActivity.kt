/*
 * Shows one tag's entries from the bangumi category index as a paged grid, with a long-press menu
 * to change the sort order. initView builds the grid and asks for page 1; each request goes
 * through requestCategoryIndex, and its answer comes back in CategoryIndexCallback, which replaces
 * the adapter's items on page 1 and appends them on later pages. The fields page, hasMore, loading
 * and sortOrder are shared by the scroll listener, the sort menu and the callback, and they must
 * be set before each request, which reads them when it is built. onDestroy nulls adapter, and
 * every callback path then ignores results.
 */
package com.bilibili.tv.ui.bangumi.tag

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import app.nativelib.ServiceGenerator
import app.nativelib.AppUtils
import app.nativelib.BaseRecyclerAdapter
import app.nativelib.BaseViewHolder
import app.nativelib.FocusUtils
import app.nativelib.ImageLoader
import app.nativelib.ImageManager
import app.nativelib.MessageDialog
import app.nativelib.ReloadHelper
import app.nativelib.ReloadPage
import app.nativelib.ResponseCallback
import com.bilibili.bangumi.api.BangumiApiService
import com.bilibili.bangumi.api.BangumiCategoryIndex
import com.bilibili.tv.MainApplication
import com.bilibili.tv.R
import com.bilibili.tv.ui.bangumi.BangumiDetailActivity
import com.bilibili.tv.ui.base.BaseReloadActivity
import com.bilibili.tv.ui.base.LoadingImageView
import com.bilibili.tv.widget.FixGridLayoutManager
import com.bilibili.tv.widget.ScalableImageView

/**
 * Lists one tag's entries page by page in a grid of SPAN_COUNT columns; long-pressing any card
 * opens the sort menu.
 */
class BangumiTagListActivity : BaseReloadActivity(), View.OnLongClickListener, ReloadPage {
	private lateinit var recyclerView: RecyclerView

	/**
	 * One callback instance serves every request; it is created in initView just before the first
	 * request, so requestCategoryIndex must not run before that.
	 */
	private lateinit var loader: CategoryIndexCallback
	private var layoutManager: FixGridLayoutManager? = null
	private var adapter: TagAdapter? = null
	private var sortOrder = SORT_ORDER_DEFAULT
	/**
	 * Page numbers start at 1. The callback uses this value to choose between replacing and
	 * appending; scrolling raises it and a failed later page lowers it again.
	 */
	private var page = 1
	private var hasMore = true
	/**
	 * Set by each request and cleared by the callback, so the scroll listener never starts a
	 * second page while one is pending.
	 */
	private var loading = false
	private var loadingView: LoadingImageView? = null
	/**
	 * Raised when page 1 arrives; the layout listener focuses the first card and then clears it.
	 */
	private var needFocus = false
	/**
	 * Sent as the tag filter in every request and reported under the "style" key.
	 */
	private var tagId: String = ""

	private fun showSortMenu() {
		// LinkedHashMap keeps insertion order, so the menu rows appear in this order. Two equal
		// labels would collapse into one entry.
		val sortOrders = LinkedHashMap<String, Int>()
		sortOrders.put(AppUtils.getString(R.string.txt_sort_order), SORT_ORDER_DEFAULT)
		sortOrders.put(AppUtils.getString(R.string.txt_sort_order1), SORT_ORDER_1)
		sortOrders.put(AppUtils.getString(R.string.txt_sort_order2), SORT_ORDER_2)
		sortOrders.put(AppUtils.getString(R.string.txt_sort_order3),SORT_ORDER_3)

		MessageDialog.DialogBuilder(this).setStyle(2)
			.setTitle(AppUtils.getString(R.string.txt_sort))
			.setItems(sortOrders, object : MessageDialog.ItemClickListener {
				override fun onItemClick(dialog: MessageDialog, view: View, key: String) {
					// The `!!` throws if the dialog returns a key that is not one of the four
					// labels.
					val order = sortOrders[key]!!
					selectSortOrder(order)
					dialog.dismiss()
				}
			})
			.setSelected(sortOrder).build().show()
	}

	private fun requestCategoryIndex() {
		loading = true
		val service = ServiceGenerator.createService(BangumiApiService::class.java)
		// page and sortOrder are read here, so callers update them before calling.
		val call = service.getCategoryIndex(BangumiApiService.CategoryIndexParamsMap(page,  sortOrder, 0, "0", tagId, "0", "0", "0", "0"))
		call.enqueue(loader)
	}

	override fun getPageName(): String {
		return "ott-platform.index.0.0.pv"
	}

	/**
	 * Picking the current order does nothing. Picking a new one resets paging to page 1, and that
	 * page's result then replaces the list. While adapter is null after destroy, the order is only
	 * stored.
	 */
	fun selectSortOrder(order: Int) {
		val same = sortOrder == order
		sortOrder = order
		if (same) {
			return
		}
		if (adapter != null) {
			page = 1
			hasMore = true
			recyclerView.scrollToPosition(0)
			requestCategoryIndex()
		}
	}

	override fun initView(savedInstanceState: Bundle?) {
		val intent = intent ?: return
		val title = intent.getStringExtra(TAG_NAME_KEY)
		tagId = intent.getStringExtra(TAG_ID_KEY)

		val titleView = findViewById<TextView>(R.id.txt_title)
		if (title != null) {
			titleView.text = title
		}

		findViewById<TextView>(R.id.txt_subtitle).visibility = View.VISIBLE

		loadingView = LoadingImageView.attachTo(findViewById<FrameLayout>(R.id.main_content))

		recyclerView = findViewById(R.id.list_view)
		// With SPAN_COUNT 6, pressing down from position 3 targets position 9. If only 8 items
		// exist, findViewByPosition returns null, which lets the default focus search decide.
		layoutManager = object : FixGridLayoutManager(this, SPAN_COUNT) {
			// Keeps focus on the first item when moving up and steps a whole row down
			override fun onInterceptFocusSearch(focused: View?, direction: Int): View? {
				val position = getPosition(focused!!)
				when (direction) {
					View.FOCUS_UP -> {
						if (position <= 0) {
							return focused
						}
					}

					View.FOCUS_DOWN -> {
						if (position >= itemCount - 1) {
							return focused
						}
						val target = position + spanCount
						return findViewByPosition(target)
					}
				}
				return super.onInterceptFocusSearch(focused, direction)
			}
		}
		recyclerView.setLayoutManager(layoutManager)
		val top = AppUtils.getDimensionPixelSize(R.dimen.dp20)
		// side is used as the list's left, right and bottom padding and also as the per-item
		// padding in GridSpacingDecoration.
		val side = AppUtils.getDimensionPixelSize(R.dimen.dp35)
		recyclerView.setPadding(side, top, side, side)
		recyclerView.addItemDecoration(GridSpacingDecoration(side))
		adapter = TagAdapter()
		recyclerView.setAdapter(adapter)
		// Keeps focus off the list itself so that it lands on the cards.
		recyclerView.setFocusable(false)
		recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
				if (loading || !hasMore || adapter == null) {
					return
				}
				val lastPosition = layoutManager!!.findLastVisibleItemPosition()
				// With 30 items, the next page is requested once the last visible position reaches
				// 28. The last condition skips this when every item already fits on screen.
				if (layoutManager!!.childCount > 0 && lastPosition + 1 >= layoutManager!!.itemCount - 1
					&& layoutManager!!.itemCount > layoutManager!!.childCount
				) {
					// Raised before the request; onError lowers it back if this page fails.
					page++
					requestCategoryIndex()
				}
			}
		})

		// Runs on every layout pass but acts only while needFocus is set. It keeps retrying until
		// position 0 has a view.
		recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				if (needFocus) {
					val view = layoutManager!!.findViewByPosition(0)
					if (view != null) {
						view.requestFocus()
						needFocus = false
					}
				}
			}
		})

		// The callback must exist before the first request is queued.
		loader = CategoryIndexCallback()
		requestCategoryIndex()
		loadingView!!.showLoading()
	}

	override fun isReloadEnabled(): Boolean {
		return ReloadHelper.isReloadEnabled(this)
	}

	override fun getReportParams(): Bundle {
		val params = Bundle()
		params.putString("style", tagId)
		return params
	}

	override fun onReload() {
		// After a failed first page, page is still 1, so this repeats that request.
		requestCategoryIndex()
	}

	override fun getLayoutResId(): Int {
		return R.layout.activity_category_list
	}

	override fun onDestroy() {
		// A null adapter marks the screen as gone for CategoryIndexCallback.
		adapter = null
		loadingView = null
		super.onDestroy()
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		// On API 15 nothing may hold focus, so hand it back to the grid
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && getCurrentFocus() == null) {
			val layoutManager = layoutManager
			if (layoutManager != null) {
				val focusIndex = layoutManager.findFirstVisibleItemPosition()
				val view = layoutManager.findViewByPosition(focusIndex)
				view?.requestFocus()
			}
		}
		return super.onKeyDown(keyCode, event)
	}

	override fun onLongClick(view: View): Boolean {
		showSortMenu()
		// Returning true consumes the long press, so it does not also count as a click.
		return true
	}

	/**
	 * Holds the grid's entries and binds each one to a ViewHolder.
	 */
	private class TagAdapter : BaseRecyclerAdapter() {

		/**
		 * setItems stores the given list itself, so later appends write into that same list.
		 */
		private var items: MutableList<BangumiCategoryIndex.Bangumi> = ArrayList<BangumiCategoryIndex.Bangumi>()

		override fun createItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder? {
			return ViewHolder.create(parent)
		}

		override fun getItemViewType(): Int {
			return 0
		}

		override fun bindItem(holder: BaseViewHolder, position: Int) {
			if (holder !is ViewHolder) {
				return
			}
			val item = items[position]
			if (item.cover != null) {
				ImageManager.getInstance().displayImage(ImageLoader.buildUrl(MainApplication.getInstance(), item.cover),
					holder.coverView)
			}
			if (item.title != null) {
				holder.titleView.text = item.title
			}
			// The view tag carries the entry so that onClick can open its detail page.
			holder.itemView.tag = item
		}

		override fun getItemCount(): Int {
			return items.size
		}

		fun setItems(items: MutableList<BangumiCategoryIndex.Bangumi>) {
			this.items = items
			this.notifyDataChanged()
		}

		fun appendItems(items: List<BangumiCategoryIndex.Bangumi>) {
			// The first new index is the old size; for example, 30 items plus a page of 30 gives
			// 30.
			val start = this.items.size
			this.items.addAll(items)
			this.notifyItemsInserted(start)
		}
	}

	private class ViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener, View.OnFocusChangeListener {
		val coverView: ScalableImageView = findChildView(itemView, R.id.img_cover) as ScalableImageView
		val titleView: TextView = findChildView(itemView, R.id.txt_title) as TextView

		companion object {
			fun create(parent: ViewGroup): ViewHolder {
				val itemView = LayoutInflater.from(parent.context).inflate(R.layout.activity_category_list_item, parent, false)
				return ViewHolder(itemView)
			}
		}

		init {
			coverView.setUpDrawable(R.drawable.default_cover_vertical)
			itemView.setOnClickListener(this)
			itemView.setOnFocusChangeListener(this)
			val context = itemView.context
			// When the inflating context is this activity, which implements OnLongClickListener, a
			// long press on any card opens the sort menu.
			if (context is View.OnLongClickListener) {
				itemView.setOnLongClickListener(context)
			}
		}

		override fun onClick(view: View) {
			val context = view.context
			val activity = AppUtils.findActivity(context)
			val tag = view.tag
			// Opens the detail page only when an activity is found and the tag holds an entry.
			if (activity != null && tag is BangumiCategoryIndex.Bangumi) {
				activity.startActivity(BangumiDetailActivity.createIntent(activity,  tag.seasonId))
			}
		}

		override fun onFocusChange(view: View, hasFocus: Boolean) {
			// Mirrors focus onto the cover and the title's selected state.
			coverView.setUpEnabled(hasFocus)
			titleView.isSelected = hasFocus
			FocusUtils.onFocusChanged(view, hasFocus)
		}
	}

	private inner class CategoryIndexCallback : ResponseCallback<BangumiCategoryIndex>() {
		override fun onSuccess(result: BangumiCategoryIndex?) {
			if (adapter == null) {
				return
			}
			setNeedReload(false)
			loadingView!!.hideLoading()
			loading = false
			if (result != null && result.list != null && !result.list.isEmpty()) {
				// With pages = 3, receiving page 3 stops further scroll loads.
				if (page >= result.pages) {
					hasMore = false
				}
				// A first page replaces the list and asks the layout listener to focus the first
				// card.
				if (page == 1) {
					needFocus = true
					adapter!!.setItems(result.list)
				} else {
					adapter!!.appendItems(result.list)
				}
			} else if (page == 1) {
				loadingView!!.showEmptyTips()
				loadingView!!.setTipsText(R.string.txt_no_data)
			}
		}

		override fun onError(throwable: Throwable) {
			if (adapter == null || loadingView == null) {
				return
			}
			loading = false
			// Only a failed first page shows the error and enables reload; a later page's error is
			// silent, and that page is asked for again on the next scroll.
			if (page == 1) {
				setNeedReload(true)
				loadingView!!.showError()
			} else {
				page--
			}
		}

		/**
		 * Reports the request as cancelled once onDestroy has nulled the adapter.
		 */
		override fun isCancel(): Boolean {
			return adapter == null
		}
	}

	companion object {

		/**
		 * Passed to the grid layout manager and used by the decoration to find the first SPAN_COUNT
		 * positions.
		 */
		const val SPAN_COUNT = 6

		/**
		 * These values are sent as the sort order in each request and used to mark the selected
		 * menu row.
		 */
		private const val SORT_ORDER_DEFAULT = 0
		private const val SORT_ORDER_1 = 1
		private const val SORT_ORDER_2 = 2
		private const val SORT_ORDER_3 = 3

		private const val TAG_NAME_KEY = "tag_name"
		private const val TAG_ID_KEY = "tag_id"

		/**
		 * Puts the extras that initView reads back for the title and the tag filter.
		 */
		fun start(context: Context, tagId: String, tagName: String) {
			val intent = Intent(context, BangumiTagListActivity::class.java)
			intent.putExtra(TAG_NAME_KEY, tagName)
			intent.putExtra(TAG_ID_KEY, tagId)
			context.startActivity(intent)
		}
	}
}
