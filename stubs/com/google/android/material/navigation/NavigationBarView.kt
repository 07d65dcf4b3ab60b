// Stand-in for com.google.android.material (NavigationBarView): a row of the items of a menu (app:menu), one selected; selecting one asks the listener first.
package com.google.android.material.navigation

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import com.google.android.material.R

abstract class NavigationBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface OnItemSelectedListener {
        fun onNavigationItemSelected(item: MenuItem): Boolean
    }

    val menu: Menu = PopupMenu(context, this).menu

    private var selectedListener: OnItemSelectedListener? = null
    private var selectedId = 0

    init {
        orientation = HORIZONTAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationView, defStyleAttr, 0)
        val menuRes = a.getResourceId(R.styleable.BottomNavigationView_menu, 0)
        a.recycle()
        // Any item count is accepted; the Material library throws when a bottom navigation menu
        // has more than five items.
        if (menuRes != 0) MenuInflater(context).inflate(menuRes, menu)
        buildItemViews()
    }

    /** The id of the selected item; setting it selects that item as a tap would. */
    var selectedItemId: Int
        get() = selectedId
        set(itemId) {
            val item = menu.findItem(itemId) ?: return
            select(item)
        }

    /** Item views follow the menu, also when items are added to it in code. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (itemViewsOutOfDate()) buildItemViews()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun itemViewsOutOfDate(): Boolean =
        childCount != menu.size() || (0 until childCount).any { getChildAt(it).id != menu.getItem(it).itemId }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        selectedListener = listener
    }

    private fun select(item: MenuItem) {
        // Reselecting does nothing; the Material library calls the selected listener again or, if
        // set, a reselected listener, which this stub lacks.
        if (item.itemId == selectedId) return
        val accepted = selectedListener?.onNavigationItemSelected(item) ?: true
        if (!accepted) return
        selectedId = item.itemId
        item.isChecked = true
        refreshItemViews()
    }

    private fun buildItemViews() {
        removeAllViews()
        if (menu.findItem(selectedId) == null && menu.size() > 0) {
            selectedId = menu.getItem(0).itemId
            menu.getItem(0).isChecked = true
        }
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val view = TextView(context).apply {
                id = item.itemId
                // Only the title shows; the Material library also shows the item's icon.
                text = item.title
                gravity = Gravity.CENTER
                isClickable = true
                setOnClickListener { select(item) }
            }
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        refreshItemViews()
    }

    private fun refreshItemViews() {
        for (i in 0 until childCount) {
            val view = getChildAt(i) as TextView
            val selected = view.id == selectedId
            view.isSelected = selected
            view.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
