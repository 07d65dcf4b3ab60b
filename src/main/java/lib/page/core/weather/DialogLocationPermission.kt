/*
 * Shows the weather location permission layout; tapping its button passes true to onClickAllowBtn
 * and then closes the dialog.
 */
package lib.page.core.weather

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button

import lib.core.CoreBaseDialog
import lib.page.core.R

class DialogLocationPermission(context: Context): CoreBaseDialog(context) {
    /**
     * Must be set before the tap; when null, the tap only dismisses.
     */
    var onClickAllowBtn: ((Boolean)->Unit)? = null
    var button_done: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_weather_location_permission)

        // The cast throws if the layout has no button_done or it is not a Button.
        button_done = findViewById<View>(R.id.button_done) as Button
        button_done?.setOnClickListener {
            onClickAllowBtn?.invoke(true)
            dismiss()
        }
    }

}
