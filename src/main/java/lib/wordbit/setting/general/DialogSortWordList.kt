/*
 * Shows a dialog that lists word sort options in a RecyclerView and reports the chosen option's
 * key and title to a SelectListener. Views are looked up in onCreate; when the window attaches,
 * the title, a new SortWordItemAdapter, the button handlers and the theme are set up and the
 * adapter is refreshed. Done passes the adapter's selection to the listener if one is set, and
 * both buttons dismiss the dialog.
 */
package lib.wordbit.setting.general

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.wordbit.BaseDialog
import lib.wordbit.R
import lib.wordbit.ThemeManager

class DialogSortWordList : BaseDialog() {
    lateinit var layoutTitle: LinearLayout
    lateinit var iconTitle: ImageView
    lateinit var textTitle: TextView
    lateinit var recyclerView: RecyclerView
    /**
     * Null until the window first attaches, so refreshData does nothing before then.
     */
    var adapter: SortWordItemAdapter? = null
    lateinit var cancelButton: Button
    lateinit var doneButton: Button
    /**
     * Optional; without it Done only closes the dialog.
     */
    var selectListener: SelectListener? = null

    private fun applyTheme() {
        layoutTitle.setBackgroundColor(ThemeManager.getTitleBackgroundColor())
        ThemeManager.applyButtonTheme(cancelButton)
        ThemeManager.applyButtonTheme(doneButton)
    }

    private fun setupAdapter() {
        adapter = SortWordItemAdapter(context)
        recyclerView.setAdapter(adapter)
    }

    private fun bindTitle() {
        iconTitle.setImageResource(R.drawable.setting_random)
        textTitle.setText(R.string.title_sort_words)

        // setup recyclerview adapter
        setupAdapter()
    }

    private fun setupButtons() {
        cancelButton.setOnClickListener {
            onCancelClick(this, it)
        }
        doneButton.setOnClickListener {
            onDoneClick(this, it)
        }
    }

    fun refreshData() {
        adapter?.refreshData()
    }

    fun setOnSelectListener(listener: SelectListener) {
        this.selectListener = listener
    }

    /**
     * Runs after onCreate, so the lateinit views are already bound; a fresh adapter replaces any
     * earlier one on each attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        bindTitle()
        setupButtons()
        applyTheme()

        refreshData()
    }

    /**
     * Binds every view the other methods use; reading one of them before this runs throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting)

        layoutTitle = findViewById(R.id.layout_title)
        iconTitle = findViewById(R.id.icon_title)
        textTitle = findViewById(R.id.text_title)
        recyclerView = findViewById(R.id.list)
        cancelButton = findViewById(R.id.button_cancel)
        doneButton = findViewById(R.id.button_done)
    }

    companion object {
        fun onCancelClick(list: DialogSortWordList, view: View) {
            list.dismiss()
        }

        /**
         * Key and title are read only when a listener exists, and both are null if no adapter was
         * set up; the dialog is dismissed either way.
         */
        fun onDoneClick(list: DialogSortWordList, view: View) {
            if (list.selectListener != null) {
                val key = list.adapter?.getSelectedKey()
                val title = list.adapter?.getSelectedTitle()
                list.selectListener?.onSelected(key, title)
            }

            list.dismiss()
        }
    }

    interface SelectListener {
        fun onSelected(key: String?, title: String?)
    }
}
