/*
 * Shows the choice of how stress marks and syllables are displayed, and passes the picked key and
 * title to a listener on Done. onCreate binds the views of the shared setting layout.
 * onAttachedToWindow sets the fixed title, builds a new DialogStressMarkNSyllableItemAdapter,
 * wires the buttons, applies the theme and loads the rows. The adapter owns the current key. This
 * dialog only reads it in onDoneClick and leaves storing it to the listener.
 */
package lib.wordbit.setting.pronunciation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.wordbit.BaseDialog
import lib.wordbit.R
import lib.wordbit.ThemeManager

class DialogStressMarkNSyllable : BaseDialog() {

    private lateinit var titleLayout: LinearLayout
    private lateinit var titleText: TextView
    private lateinit var choiceList: RecyclerView
    private var adapter: DialogStressMarkNSyllableItemAdapter? = null
    private lateinit var cancelButton: Button
    private lateinit var doneButton: Button
    private var listener: SelectListener? = null

    private fun setupTitle() {
        titleText.setText(R.string.title_stress_mark_n_syllable)
        setupAdapter()
    }

    private fun setupAdapter() {
        // Replaced on every attach, so the adapter reseeds its selection from SettingDataManager
        // on the following refresh.
        adapter = DialogStressMarkNSyllableItemAdapter(context)
        choiceList.adapter = adapter
    }

    private fun setupClickListeners() {
        cancelButton.setOnClickListener { view -> onCancelClick(this, view) }
        doneButton.setOnClickListener { view -> onDoneClick(this, view) }
    }

    fun refreshList() {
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
        // Needs the adapter created by setupTitle just above.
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
        private fun onCancelClick(dialog: DialogStressMarkNSyllable, view: View) {
            dialog.dismiss()
        }

        private fun onDoneClick(dialog: DialogStressMarkNSyllable, view: View) {
            // selectedKey on this adapter is non-null, but the safe call still yields null if no
            // adapter was built.
            if (dialog.listener != null) {
                val key = dialog.adapter?.selectedKey
                val title = dialog.adapter?.selectedTitle
                dialog.listener?.onSelect(key, title)
            }
            dialog.dismiss()
        }
    }
}
