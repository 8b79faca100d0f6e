/*
 * Renders an on-screen search keyboard as a six-column RecyclerView grid. Adapter position 0 is a
 * full-width header holding the search EditText, positions 1 to 36 are letters and digits, and
 * positions 37 to 39 are clear, delete and submit keys that are two columns wide. Key clicks edit
 * the EditText, and a TextWatcher on it reports each change to the registered SearchCallback as
 * new text or as a clear. A custom GridLayoutManager steers D-pad focus between the key rows and
 * the search field. setSearchText sets a one-shot flag so that a text change made in code skips
 * the callback.
 */
package com.bilibili.tv.ui.search

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import app.nativelib.AppUtils
import app.nativelib.EventTracker
import app.nativelib.InputMethodHelper
import app.nativelib.SimpleAdapter
import app.nativelib.ToastHelper
import app.nativelib.UpEnabledView

import com.bilibili.tv.R
import com.bilibili.tv.widget.DrawRelativeLayout

class SearchKeyboardView @JvmOverloads constructor(
        mContext: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        RecyclerView(mContext, attrs, defStyle) {

    private val mContext: Context
    /**
     * 36 keys at 6 per row fill six rows, positions 1-6 through 31-36, and the adapter shows key i
     * at position i + 1.
     */
    private val letterKeys = arrayOf("A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "0")
    /**
     * Filled in init in the order clear, delete, submit, which must match the index switch in the
     * action key click handler.
     */
    private val actionLabels = arrayOfNulls<String>(3)
    private var searchCallback: SearchCallback? = null
    /**
     * Assigned only outside the layout editor, so reading it there throws because the lateinit
     * stays unset.
     */
    lateinit var searchText: EditText
    /**
     * The header view, which the adapter hands as one shared instance to the position-0 holder
     * instead of inflating it.
     */
    private lateinit var mSearchView: View
    private val layoutManager: GridLayoutManager
    /**
     * One-shot flag: setSearchText clears it, and the next afterTextChanged call resets it and
     * skips the callback.
     */
    private var notifyEnabled = true

    init {
        this.mContext = mContext
        isFocusable = false
        actionLabels[0] = mContext.getString(R.string.search_clear)
        actionLabels[1] = mContext.getString(R.string.search_del)
        actionLabels[2] = mContext.getString(R.string.search_submit)
        val adapter = KeyboardAdapter()
        layoutManager = object : GridLayoutManager(mContext, spanCount) {

            // Moving up from the first key row focuses the search field; moving down from the action keys stays put.
            override fun onInterceptFocusSearch(focused: View?, direction: Int): View? {
                // A null focused view has a null parent, so null is returned. A view that is not
                // directly inside a RecyclerView, such as the search field inside the header, is
                // returned as it is, so focus stays where it is.
                val parent = focused?.parent
                if (parent !is RecyclerView) {
                    return focused
                }
                val position = getPosition(focused)
                when (direction) {
                    // Positions 1..6 are the first key row, so pressing up on 'C' at position 3
                    // moves to the search field, which is first made focusable so it can take
                    // focus.
                    View.FOCUS_UP -> if (position in 1..spanCount) {
                        searchText.isFocusable = true
                        return searchText
                    }
                    // 37, 38 and 39 are the clear, delete and submit keys of the last row, and
                    // returning the focused view keeps focus on that row.
                    View.FOCUS_DOWN -> if (position == 37 || position == 38 || position == 39) {
                        return focused
                    }
                }
                return super.onInterceptFocusSearch(focused, direction)
            }
        }
        setLayoutManager(layoutManager)
        setAdapter(adapter)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {

            // Each row totals 6 spans: six characters of 1, three actions of 2, or the header
            // alone at 6. Any other type gets 0.
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter.getItemViewType(position)
                if (viewType == actionType) {
                    return 2
                } else if (viewType == characterType) {
                    return 1
                } else if (viewType == emptyType) {
                    return spanCount
                }
                return 0
            }
        })
        clipChildren = false
        clipToPadding = false
        val vSpace = AppUtils.getDimensionPixelSize(R.dimen.keyboard_v_space)
        val hKeySpace = AppUtils.getDimensionPixelSize(R.dimen.keyboard_h_key_space)
        val vKeySpace = AppUtils.getDimensionPixelSize(R.dimen.keyboard_v_key_space)
        addItemDecoration(object : ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State?) {
                super.getItemOffsets(outRect, view, parent, state)
                // The header gets only a gap below it, while each key gets horizontal spacing on
                // both sides and a gap below.
                if (getChildAdapterPosition(view) == 0) {
                    outRect.bottom = vSpace
                } else {
                    outRect.left = hKeySpace
                    outRect.right = hKeySpace
                    outRect.bottom = vKeySpace
                }
            }
        })
        // The layout editor skips the header and its listeners, which leaves searchText and
        // mSearchView unset there.
        if (!isInEditMode) {
            mSearchView = LayoutInflater.from(mContext).inflate(R.layout.v_search_keyboard_action, this, false)
            searchText = mSearchView.findViewById(R.id.search_text) as EditText
            // A hardware Search or Enter key submits on key down, and returning false still passes
            // the event on to the EditText's normal handling.
            searchText.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    submitSearch()
                }
                false
            }
            // On gaining focus, the field switches to text input, moves the cursor after the last
            // character and raises the soft keyboard. On losing focus it hides the keyboard, which
            // needs the view's context to be an Activity.
            searchText.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    searchText.setInputType(InputType.TYPE_CLASS_TEXT)
                    val text = searchText.text
                    searchText.setSelection(text.length)
                    InputMethodHelper.showSoftInput(context, v, 0)
                } else {
                    InputMethodHelper.hideSoftInput(getContext() as Activity, v, 0)
                }
            }
            searchText.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    // Uses up the suppression set by setSearchText, so that one change is ignored
                    // and later changes notify again.
                    if (!notifyEnabled) {
                        notifyEnabled = true
                        return
                    }
                    searchCallback?.apply {
                        // Appended, deleted or typed text ends up here: non-empty text goes to
                        // onTextChanged2 and empty text goes to onClear.
                        if ((searchText.text.toString()).isNotEmpty()) {
                            onTextChanged2(searchText.text.toString())
                        } else {
                            onClear()
                        }
                    }
                }
            })
        }
    }

    /**
     * Deleting fires the TextWatcher, so the callback sees the shorter text, or onClear when the
     * last character goes. On an empty field only a toast appears.
     */
    private fun deleteLastCharacter() {
        EventTracker.trackEvent("tv_search_del_click")
        val length = searchText.text.length
        if (length > 0) {
            searchText.text.delete(length - 1, length)
        } else {
            ToastHelper.showToastShort(context, resources.getString(R.string.search_text_empty_toast))
        }
    }

    /**
     * Passes the field's current text to onSubmit as it is, with no empty check here.
     */
    private fun submitSearch() {
        EventTracker.trackEvent("tv_search_submit", "keyword", searchText.text.toString())
        searchCallback?.onSubmit(searchText.text.toString())
    }

    private fun appendText(text: CharSequence) {
        searchText.append(text)
    }

    /**
     * setSearchText suppresses the watcher's notice for this emptying change, so onClear runs
     * once, directly here, rather than twice.
     */
    fun clearSearch() {
        EventTracker.trackEvent("tv_search_clear_click")
        setSearchText("")
        searchCallback?.onClear()
    }

    /**
     * findViewByPosition gives null for a position that has no laid-out view, so this then returns
     * false.
     */
    fun requestFocusAt(index: Int): Boolean = layoutManager.findViewByPosition(index)?.requestFocus() == true

    fun getViewAt(index: Int): View? = layoutManager.findViewByPosition(index)

    fun setSearchCallback(searchCallback: SearchCallback) {
        this.searchCallback = searchCallback
    }

    /**
     * Unlike writing to searchText directly, this keeps the callback from hearing about the next
     * afterTextChanged.
     */
    fun setSearchText(text: String) {
        notifyEnabled = false
        searchText.setText(text)
    }

    interface SearchCallback {

        fun onTextChanged2(hint: String)

        fun onSubmit(query: String)

        fun onClear()
    }

    /**
     * Maps 40 positions: 1 header, 36 character keys and 3 action keys.
     */
    inner private class KeyboardAdapter : SimpleAdapter<RecyclerView.ViewHolder>() {

        override val headerCount: Int
            get() = 1

        override fun getItemCount(): Int = 1 + letterKeys.size + actionLabels.size

        /**
         * Position 0 is the header, positions above 36 are actions, and 1 through 36 are
         * characters.
         */
        override fun getItemViewType(position: Int): Int {
            var type = emptyType
            if (position == 0) {
                type = emptyType
            } else if (position > letterKeys.size) {
                type = actionType
            } else {
                type = characterType
            }
            return type
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                actionType -> createActionHolder(mContext, parent)
                // Only position 0 has the empty type, so one pre-inflated search view is enough.
                emptyType -> EmptyHolder(mSearchView)
                characterType -> createCharacterHolder(mContext, parent)
                else -> PlaceholderHolder(parent, View(parent.getContext()))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            if (viewType == characterType) {
                val characterHolder = holder as CharacterHolder
                // The header shifts keys by one, so position 1 shows letterKeys[0] = "A" and
                // position 36 shows "0".
                characterHolder.bindValue(letterKeys[position - 1])
                characterHolder.itemView.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(v: View) {
                        appendText(letterKeys[position - 1])
                    }
                })
            } else if (viewType == actionType) {
                val actionHolder = holder as ActionHolder
                // The action index is the position minus 36 keys minus the one header, so 37 gives
                // 0 (clear), 38 gives 1 (delete) and 39 gives 2 (submit).
                actionHolder.bindLabel(actionLabels[position - letterKeys.size - headerCount])
                actionHolder.itemView.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View) {
                        when (position - letterKeys.size - headerCount) {
                            0 -> clearSearch()
                            1 -> deleteLastCharacter()
                            2 -> submitSearch()
                        }
                    }
                })
            }
        }
    }

    private class PlaceholderHolder internal constructor(private val parent: ViewGroup, view: View) : RecyclerView.ViewHolder(view)

    private class EmptyHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun createCharacterHolder(context: Context, parent: ViewGroup): CharacterHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.v_search_keyboard_character, parent, false)
        return CharacterHolder(view)
    }

    private fun createActionHolder(context: Context, parent: ViewGroup): ActionHolder {
        // Actions reuse the character key layout, and only the holder type and the 2-column span
        // differ.
        val view = LayoutInflater.from(context).inflate(R.layout.v_search_keyboard_character, parent, false)
        return ActionHolder(view)
    }

    /**
     * The inflated root must be a DrawRelativeLayout or the cast throws. Long presses go to the
     * hosting context only when it implements OnLongClickListener.
     */
    private class CharacterHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val label: TextView

        init {
            label = itemView.findViewById(R.id.label) as TextView
            (itemView as DrawRelativeLayout).setUpDrawable(R.drawable.bg_corner_1a)
            itemView.setOnFocusChangeListener(CharacterFocusListener)
            if (itemView.getContext() is View.OnLongClickListener) {
                itemView.setOnLongClickListener(itemView.getContext() as View.OnLongClickListener)
            }
        }

        fun bindValue(value: String) {
            label.text = value
        }

        /**
         * One stateless instance shared by every character key, it passes the focus state to
         * setUpEnabled on views that implement UpEnabledView.
         */
        private object CharacterFocusListener : View.OnFocusChangeListener {

            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (v is UpEnabledView) {
                    v.setUpEnabled(hasFocus)
                }
            }
        }
    }

    private class ActionHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val label: TextView

        init {
            label = itemView.findViewById(R.id.label) as TextView
            (itemView as DrawRelativeLayout).setUpDrawable(R.drawable.bg_corner_1a)
            itemView.setOnFocusChangeListener(ActionFocusListener)
            if (itemView.getContext() is View.OnLongClickListener) {
                itemView.setOnLongClickListener(itemView.getContext() as View.OnLongClickListener)
            }
        }

        /**
         * Takes a nullable String because actionLabels is an array of nullable strings.
         */
        fun bindLabel(label: String?) {
            this.label.text = label
        }

        private object ActionFocusListener : View.OnFocusChangeListener {

            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (v is UpEnabledView) {
                    v.setUpEnabled(hasFocus)
                }
            }
        }
    }

    companion object {

        private val TYPE_EMPTY = 0
        private val TYPE_CHARACTER = 1
        private val TYPE_ACTION = 2

        private val actionType: Int
            get() = TYPE_ACTION

        private val emptyType: Int
            get() = TYPE_EMPTY

        private val characterType: Int
            get() = TYPE_CHARACTER

        /**
         * Six columns, so each key row holds six characters or three two-span actions, and the
         * header spans all six.
         */
        private val spanCount: Int
            get() = 6
    }
}
