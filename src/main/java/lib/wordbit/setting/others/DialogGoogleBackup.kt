/*
 * Shows a themed dialog that describes backup and its conditions, with one button that opens the
 * backup settings and one that cancels. onCreate inflates the layout and binds every view field.
 * onAttachedToWindow, which runs after onCreate, then sets the title icon, wires the click
 * handlers and applies the theme colors. Both buttons dismiss the dialog.
 */
package lib.wordbit.setting.others

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.wordbit.AppManager
import lib.wordbit.BaseDialog
import lib.wordbit.R
import lib.wordbit.ThemeManager

class DialogGoogleBackup : BaseDialog() {


    /**
     * These lateinit fields are assigned only in onCreate, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var background: LinearLayout
    lateinit var titleLayout: LinearLayout

    lateinit var titleIcon: ImageView
    lateinit var titleText: TextView
    lateinit var backupDescText: TextView
    lateinit var underline: View

    /**
     * The three condition texts and titleText are bound but are not recolored by applyTheme, so
     * they keep the colors set in the layout.
     */
    lateinit var backupConditionTitle: TextView
    lateinit var conditionText1: TextView
    lateinit var conditionText2: TextView
    lateinit var conditionText3: TextView

    lateinit var goBackupButton: Button
    lateinit var cancelButton: Button

    /**
     * Theme colors are read from ThemeManager each time the dialog is attached, so a theme change
     * takes effect the next time the dialog is shown.
     */
    private fun applyTheme() {
        background.setBackgroundColor(ThemeManager.getBackgroundColor())
        titleLayout.setBackgroundColor(ThemeManager.getTitleBackgroundColor())

        backupDescText.setTextColor(ThemeManager.getTextColor())
        underline.setBackgroundColor(ThemeManager.getUnderlineColor())
        backupConditionTitle.setTextColor(ThemeManager.getTextColor())

        ThemeManager.applyButtonTheme(goBackupButton)
        ThemeManager.applyButtonTheme(cancelButton)
    }

    private fun setTitleIcon() {
        titleIcon.setImageResource(R.drawable.setting_backup)
    }


    private fun setListeners() {
        // The backup settings are opened before dismiss, so the dialog closes only after the
        // request to open them has been made.
        goBackupButton.setOnClickListener { v: View? ->
            AppManager.Companion.openBackupSetting()
            dismiss()
        }
        cancelButton.setOnClickListener { v: View? -> dismiss() }
    }

    /**
     * The view fields are used here, so this must run after onCreate has bound them.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        setTitleIcon()

        setListeners()
        applyTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_google_backup)
        background = findViewById<View>(R.id.bg) as LinearLayout
        titleLayout = findViewById<View>(R.id.layout_title) as LinearLayout

        titleIcon = findViewById<View>(R.id.icon_title) as ImageView
        titleText = findViewById<View>(R.id.text_title) as TextView
        backupDescText = findViewById<View>(R.id.text_des_backup) as TextView
        underline = findViewById<View>(R.id.underline) as View

        backupConditionTitle = findViewById<View>(R.id.title_backup_condition) as TextView
        conditionText1 = findViewById<View>(R.id.text_des_backup_condition1) as TextView
        conditionText2 = findViewById<View>(R.id.text_des_backup_condition2) as TextView
        conditionText3 = findViewById<View>(R.id.text_des_backup_condition3) as TextView

        goBackupButton = findViewById<View>(R.id.button_go_backup_setting) as Button
        cancelButton = findViewById<View>(R.id.button_cancel) as Button
    }

}
