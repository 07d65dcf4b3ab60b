/*
 * Dialog with the exam guide layout. Its only action is the done button, which dismisses it; that
 * button, whose id comes from lib.page.core.R, is looked up in onCreate after setContentView.
 */
package lib.wordbit.popup

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import lib.core.CoreBaseDialog
import lib.wordbit.R

class DialogExamGuide(context: Context) : CoreBaseDialog(context) {

    var doneButton: Button? = null

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exam_guide)

        doneButton = findViewById<View>(lib.page.core.R.id.button_done) as Button
        doneButton?.setOnClickListener {
            dismiss()
        }
    }
}
