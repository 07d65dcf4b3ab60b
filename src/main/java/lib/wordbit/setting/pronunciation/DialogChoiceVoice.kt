/*
 * Shows a single-choice list of voice types and hands the chosen key and title to a listener when
 * Done is pressed. onCreate inflates the shared setting layout and binds the views, so it must run
 * before onAttachedToWindow, which reads those lateinit views. Each attach sets the title and
 * icon, builds a fresh adapter, wires both buttons, applies the theme and fills the list. The
 * selection lives only in the adapter; the dialog reads it back in onDoneClick. Cancel and Done
 * both dismiss the dialog.
 */
package lib.wordbit.setting.pronunciation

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

class DialogChoiceVoice : BaseDialog() {

    private lateinit var titleLayout: LinearLayout
    private lateinit var titleIcon: ImageView
    private lateinit var titleText: TextView
    private lateinit var choiceList: RecyclerView
    private var adapter: ChoiceVoiceItemAdapter? = null
    private lateinit var cancelButton: Button
    private lateinit var doneButton: Button
    private var listener: SelectListener? = null

    private fun setupTitle() {
        titleIcon.setImageResource(R.drawable.setting_audiotype)
        titleText.setText(R.string.title_voice_type)
        // The adapter is created here, so every attach replaces it and any selection held by the
        // previous adapter is not carried over.
        setupAdapter()
    }

    private fun setupAdapter() {
        adapter = ChoiceVoiceItemAdapter(context)
        choiceList.adapter = adapter
    }

    private fun setupClickListeners() {
        cancelButton.setOnClickListener { view -> onCancelClick(this, view) }
        doneButton.setOnClickListener { view -> onDoneClick(this, view) }
    }

    fun refreshList() {
        // Does nothing until the first attach has created the adapter.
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
        // Runs last because setupTitle must first create the adapter it refreshes.
        refreshList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting)
        titleLayout = findViewById(R.id.layout_title)
        titleIcon = findViewById(R.id.icon_title)
        titleText = findViewById(R.id.text_title)
        choiceList = findViewById(R.id.list)
        cancelButton = findViewById(R.id.button_cancel)
        doneButton = findViewById(R.id.button_done)
    }

    /**
     * Both values are nullable because onDoneClick reads them through a possibly null adapter.
     */
    interface SelectListener {
        fun onSelect(key: String?, title: String?)
    }

    companion object {
        private fun onCancelClick(dialog: DialogChoiceVoice, view: View) {
            dialog.dismiss()
        }

        private fun onDoneClick(dialog: DialogChoiceVoice, view: View) {
            // With no listener, Done behaves like Cancel and only dismisses.
            if (dialog.listener != null) {
                val key = dialog.adapter?.selectedKey
                val title = dialog.adapter?.selectedTitle
                dialog.listener?.onSelect(key, title)
            }
            dialog.dismiss()
        }
    }
}
