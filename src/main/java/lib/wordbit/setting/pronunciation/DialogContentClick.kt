/*
 * Shows a single-choice list whose title depends on the active language feature, and reports the
 * chosen key and title to a listener on Done. The flow matches the other setting dialogs. onCreate
 * binds the views of the shared setting layout. onAttachedToWindow then sets the title, builds a
 * new adapter, wires the buttons, applies the theme and loads the rows. The selection is held by
 * the adapter and read back only when Done is tapped. Unlike the voice dialog, no title icon is
 * bound.
 */
package lib.wordbit.setting.pronunciation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.wordbit.BaseDialog
import lib.wordbit.Feature
import lib.wordbit.R
import lib.wordbit.ThemeManager

class DialogContentClick : BaseDialog() {

    private lateinit var titleLayout: LinearLayout
    private lateinit var titleText: TextView
    private lateinit var choiceList: RecyclerView
    private var adapter: ContentClickItemAdapter? = null
    private lateinit var cancelButton: Button
    private lateinit var doneButton: Button
    private var listener: SelectListener? = null

    /**
     * Picks the title resource from Feature checks in a fixed order. Arabic wins first. Otherwise
     * Hebrew gives title_letter_point_he, and otherwise Japanese gives title_furigana. For
     * example, a non-Arabic, non-Hebrew, Japanese build returns title_furigana. If none of the
     * three match, the Arabic resource is still returned.
     */
    fun getTitleStringRes(): Int {
        var resid = R.string.title_letter_point_ar
        if (!Feature.isArabic()) {
            if (Feature.isHebrew()) {
                resid = R.string.title_letter_point_he
            } else if (Feature.isJapanese()) {
                resid = R.string.title_furigana
            }
        }
        return resid
    }

    private fun setupTitle() {
        titleText.setText(getTitleStringRes())
        setupAdapter()
    }

    private fun setupAdapter() {
        // Each attach builds a new adapter, so earlier in-list selection is not kept across
        // attaches.
        adapter = ContentClickItemAdapter(context)
        choiceList.adapter = adapter
    }

    private fun setupClickListeners() {
        cancelButton.setOnClickListener { view -> onCancelClick(this, view) }
        doneButton.setOnClickListener { view -> onDoneClick(this, view) }
    }

    fun refreshList() {
        // Safe to call before attach; it returns without effect while the adapter is null.
        if (adapter != null) adapter!!.refreshData()
    }

    private fun applyTheme() {
        titleLayout.setBackgroundColor(ThemeManager.getTitleBackgroundColor())
        ThemeManager.applyButtonTheme(cancelButton)
        ThemeManager.applyButtonTheme(doneButton)
    }

    fun setListener(listener: SelectListener?) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupTitle()
        setupClickListeners()
        applyTheme()
        refreshList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting)
        titleLayout = findViewById(R.id.layout_title)
        titleText = findViewById(R.id.text_title)
        choiceList = findViewById(R.id.list)
        cancelButton = findViewById(R.id.button_cancel)
        doneButton = findViewById(R.id.button_done)
    }

    interface SelectListener {
        fun onSelect(key: String?, title: String?)
    }

    companion object {
        private fun onCancelClick(dialog: DialogContentClick, view: View) {
            dialog.dismiss()
        }

        private fun onDoneClick(dialog: DialogContentClick, view: View) {
            // Key and title come from the adapter at tap time; a null listener just skips
            // reporting before dismissal.
            if (dialog.listener != null) {
                val key = dialog.adapter?.selectedKey
                val title = dialog.adapter?.selectedTitle
                dialog.listener?.onSelect(key, title)
            }
            dialog.dismiss()
        }
    }
}
