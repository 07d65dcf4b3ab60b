/*
 * Dialog reminding the user about Google backup, which raises a stored remind threshold in
 * DataManager depending on the button pressed. onCreate inflates the layout and binds the two
 * lateinit buttons. onAttachedToWindow then wires their clicks and applies the button theme, so it
 * relies on onCreate having set the buttons, or the lateinit access throws.
 */
package lib.wordbit.popup

import android.os.Bundle
import android.view.View
import android.widget.Button
import lib.wordbit.AppManager
import lib.wordbit.BaseDialog
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.data.user.DataManager

class DialogGoogleBackupRemind() : BaseDialog() {

    lateinit var goBackupSettingButton: Button
    lateinit var cancelButton: Button

    private fun doNothing() {
    }

    private fun setupClickListeners() {
        goBackupSettingButton.setOnClickListener {
            handleGoBackupClick()
        }

        cancelButton.setOnClickListener {
            handleCancelClick()
        }
    }

    private fun handleGoBackupClick() {
        // 백업 설정으로 이동
        AppManager.Companion.openBackupSetting()
        // Going to the backup setting sets the threshold to 900 outright, even when the stored
        // value was already higher.
        DataManager.setBackupRemindThreshold(900)
        dismiss()
    }

    private fun handleCancelClick() {
        // Cancel steps the threshold up one level: below 600 becomes 600, 600 to 899 becomes 900,
        // and 900 or above is left as it is. For example, 650 becomes 900.
        var displayCount = DataManager.getBackupRemindThreshold()
        when {
            displayCount < 600 -> {
                DataManager.setBackupRemindThreshold(600)
            }
            displayCount < 900 -> {
                DataManager.setBackupRemindThreshold(900)
            }
        }
        dismiss()
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        doNothing()
        setupClickListeners()
        applyButtonTheme()
    }

    private fun applyButtonTheme() {
        ThemeManager.applyButtonTheme(goBackupSettingButton)
        ThemeManager.applyButtonTheme(cancelButton)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_google_backup_remind)
        goBackupSettingButton = findViewById<View>(R.id.button_go_backup_setting) as Button
        cancelButton = findViewById<View>(R.id.button_cancel) as Button
    }
}
