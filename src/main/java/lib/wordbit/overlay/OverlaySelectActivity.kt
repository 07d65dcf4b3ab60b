/*
 * Screen that offers the next step after an overlay: continue studying, open a delivery, or change
 * the overlay settings. onCreate inflates the data-bound layout, then initContent fills the texts
 * from DataManager's overlay info bundle, then initListener wires the buttons. Both need binding
 * to be set first. The study and delivery buttons launch through AppManager and then finish this
 * activity.
 */
package lib.wordbit.overlay

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import lib.page.core.BaseActivity2
import lib.page.core.util.CLog
import lib.wordbit.AppManager
import lib.wordbit.R
import lib.wordbit.data.user.DataManager
import lib.wordbit.databinding.ActivityOverlaySelectBinding
import lib.wordbit.moreinfo.dao.PreferenceUtils

class OverlaySelectActivity : BaseActivity2() {

    lateinit var binding: ActivityOverlaySelectBinding

    private fun initListener() {
        binding.btnNextStudy.setOnClickListener {
            AppManager.Companion.startStudy(this, true)
            finish()
        }

        binding.btnNextDelivery.setOnClickListener {
            AppManager.Companion.startDelivery(this)
            finish()
        }

        binding.btnOverlaySetting.setOnClickListener {
            DialogOverlaySetting(this).run {
                setOnSelectListener { userSelect ->
                    // the selection needs no handling here
                }
                show()
            }
        }
    }

    fun initContent() {
        // count stays 0 when the preference hides the overlay count, so the delivery button below
        // is then disabled as if nothing remained.
        var count = 0
        val bundle = DataManager.getOverlayInfo(this)
        if(!PreferenceUtils.isOverlayCountHidden()) {
            count = bundle.getInt("count", 0)
        }
        val nextStr = bundle.getString("name", "")
        CLog.w("Overlay Remain : $count, nextStr : $nextStr, today : ${DataManager.getTodayStudyCount()}")

        binding.txtStudySub.text = "(${getString(R.string.count_today_study)} ${DataManager.getTodayStudyCount()})"

        // A count of 0 (hidden or none left) disables delivery and hides its count. Otherwise a
        // count of 3 with a name N shows "3" and "(N)".
        if(count == 0){
            binding.btnNextDelivery.isEnabled = false
            binding.txtDeliveryCount.visibility = View.GONE
        } else {
            binding.txtDeliveryCount.text = "$count"
            binding.txtDeliverySub.text = "($nextStr)"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_overlay_select)

        initContent()
        initListener()
    }
}
