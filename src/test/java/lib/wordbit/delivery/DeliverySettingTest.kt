package lib.wordbit.delivery

import android.widget.Button
import android.widget.NumberPicker
import lib.page.core.runMainUntil
import lib.wordbit.R
import lib.wordbit.moreinfo.dao.PreferenceUtils
import lib.wordbit.setting.others.DialogDeliverySetting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeliverySettingTest {

    @Test
    fun theReviewIntervalAndCountAreStoredAndTheHubShowsThem() {
        val host = Robolectric.buildActivity(HubHost::class.java).setup().get()
        val setting = DialogDeliverySetting()
        setting.show(host.supportFragmentManager, "setting")
        runMainUntil(300)

        setting.binding.itemInterval.root.performClick()
        runMainUntil(200)
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<NumberPicker>(R.id.number_picker).value = 20
        picker.findViewById<Button>(R.id.button_ok).performClick()
        assertEquals(20, PreferenceUtils.getReviewInterval())
        assertEquals(host.getString(R.string.txt_review_interval, 20) + " >", setting.binding.itemInterval.textItemSettingSummary.text.toString())

        setting.binding.btnReviewcount5.performClick()
        assertEquals(5, PreferenceUtils.getMaxReviewCount())
        assertTrue(setting.binding.btnReviewcount5.isSelected)
        assertFalse(setting.binding.btnReviewcount10.isSelected)

        setting.binding.btnDone.performClick()
        val (_, hub) = openHub()
        runMainUntil { hub.binding.textInterval.text.isNotEmpty() }
        assertEquals(host.getString(R.string.review_interval_count, 20), hub.binding.textInterval.text.toString())
    }
}
