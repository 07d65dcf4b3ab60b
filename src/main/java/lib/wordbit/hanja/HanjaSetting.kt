/*
 * Shows a full-screen dialog where the user adjusts how a hanja info box looks, with a live
 * preview. newInstance packs the preview texts and up to two linked item ids into the arguments.
 * onViewCreated fills the preview from them and wires a text-size seek bar, three font-size
 * buttons that open HanjaFontSetting, seven hide toggles and a reset button. Each change is saved
 * through SharedPreferenceManager under the companion keys and announced on the default EventBus.
 * The fragment also subscribes to InfoboxSizeEvent between onAttach and onDetach, so it reapplies
 * stored sizes whenever one is posted, including its own.
 */
package lib.wordbit.hanja

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.BaseCoreDialogFragment
import lib.page.core.util.CLog
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.data3.Item3
import lib.wordbit.data.data3.ItemDataWord
import lib.wordbit.databinding.DialogHanjaSettingBinding
import lib.wordbit.events.HanjaSettingsEvent
import lib.wordbit.events.HanjaSettingsInitEvent
import lib.wordbit.events.InfoboxSizeEvent
import lib.wordbit.learning.InfoBoxModel
import lib.wordbit.utils.TagsHandler
import lib.wordbit.utils.UiUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Create it through newInstance so the argument Bundle holds every key that onViewCreated reads.
 */
class HanjaSetting : BaseCoreDialogFragment() {
    var item: Item3? = null
    /**
     * Created in onCreateView and bound to the layout; its only other use is to supply the default
     * content and detail sizes that the seek bar scales by its percent.
     */
    lateinit var boxModel: InfoBoxModel
    /**
     * Created on the first seek bar change and reused afterwards. onStopTrackingTouch saves it
     * only when it is non-null, so a dialog whose seek bar never moved saves no sizes.
     */
    var model // 변경된 값을 미리 보여주기 위해 임시로 쓰는 변수
            : InfoBoxModel? = null
    /**
     * Assigned in onCreateView; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogHanjaSettingBinding
    /**
     * Appends the default label only at exactly 100, so 100 gives "100%" followed by that string
     * and 80 gives just "80%".
     */
    fun getFontSize(size: Int): String {
        var fontSize = "$size%"
        if (size == 100) {
            fontSize = fontSize + resources.getString(R.string.hanja_setting_default)
        }
        return fontSize
    }

    /**
     * Returns the centre x of the thumb drawable's bounds, measured in the seek bar's own
     * coordinates, which the progress listener uses to place the percent label above the thumb.
     */
    fun getSeekBarThumbPosX(seekBar: SeekBar): Int {
        return seekBar.getThumb().getBounds().centerX()
    }

    /**
     * Called only by the reset button, after the defaults have been written, so that the labels,
     * toggles and seek bar show the stored values again. The font labels here get a plain "%",
     * without getFontSize's default suffix.
     */
    fun initSettingValue() {
        val model = InfoBoxModel()
        model.loadSizes()
        val meanFontSize = SharedPreferenceManager.getInt(MEAN_FONT_SIZE, 100)
        binding.meanFontSizeValue.text = (meanFontSize.toString() + "%")
        val strokeFontSize = SharedPreferenceManager.getInt(STROKE_FONT_SIZE, 100)
        binding.strokeFontSizeValue.text = (strokeFontSize.toString() + "%")
        val summaryFontSize = SharedPreferenceManager.getInt(SUMMARY_FONT_SIZE, 100)
        binding.infoFontSizeValue.text = (summaryFontSize.toString() + "%")
        binding.hideGridToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_GRID_HANJA, true))
        binding.hideHanjaToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_HANJA, false))
        binding.hideImgToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_IMG_HANJA, false))
        binding.hideInfoToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_INFO_HANJA, false))
        binding.hideMeanToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_MEAN_HANJA, false))
        binding.hideSelectToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_SELECT_HANJA, true)) // 디폴트 true!!
        binding.hideStrokeToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_STROKE_HANJA, false))
        // The progress is set 100 ms later on the calling thread's looper. Because setProgress
        // fires onProgressChanged, this also rescales the preview to the stored percent.
        Handler().postDelayed({
            binding.hanjaSettingProgress.setProgress(
                SharedPreferenceManager.getInt(
                    TEXT_SIZE_PERCENT,
                    100
                )
            )
        }, 100)
    }

    /**
     * Checking first avoids EventBus's exception for registering the same subscriber twice, for
     * example when the fragment is attached again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * setStyle has to run before the dialog is created, so it belongs in onCreate rather than in
     * onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, lib.page.core.R.style.dialog_fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the root's layout params from XML are not resolved against
        // any container.
        binding = DialogHanjaSettingBinding.bind(inflater.inflate(R.layout.dialog_hanja_setting, null))
        // The layout starts bound to this model; the seek bar later rebinds it to the preview
        // model.
        boxModel = InfoBoxModel()
        binding.setModel(boxModel)
        return binding.root
    }

    /**
     * Mirrors onAttach so a detached fragment stops receiving InfoboxSizeEvent.
     */
    override fun onDetach() {
        super.onDetach()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread. It builds a new InfoBoxModel from the stored sizes rather than
     * using boxModel or the preview model, then refreshes the three labels and the four preview
     * fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSizeChangeEvent(event: InfoboxSizeEvent) {
        val model = InfoBoxModel()
        model.loadSizes()
        val meanFontSize = SharedPreferenceManager.getInt(MEAN_FONT_SIZE, 100)
        binding.meanFontSizeValue.text = getFontSize(meanFontSize)
        val strokeFontSize = SharedPreferenceManager.getInt(STROKE_FONT_SIZE, 100)
        binding.strokeFontSizeValue.text = getFontSize(strokeFontSize)
        val summaryFontSize = SharedPreferenceManager.getInt(SUMMARY_FONT_SIZE, 100)
        binding.infoFontSizeValue.text = getFontSize(summaryFontSize)
        // All preview sizes are applied in dip units, so they scale with screen density.
        binding.meanField.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            model.getMeanTextSize().toFloat()
        )
        // Replaces meanField's layout params outright with a full-width height converted from dp
        // to pixels. The parent must accept LinearLayout.LayoutParams, and any margins or weight
        // set in XML are dropped.
        binding.meanField.setLayoutParams(
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtil.dpToPx(model.getMeanHeight()).toInt())
        )
        binding.strokeField.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            model.getStrokeTextSize().toFloat()
        )
        binding.testField.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            model.getExamInfoTextSize().toFloat()
        )
        binding.summaryField.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            model.getSummarySize().toFloat()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Calls the subscriber directly so the stored sizes are applied before any event arrives.
        val event = InfoboxSizeEvent()
        onSizeChangeEvent(event)
        // The two preview rows use the same child ids, so each lookup is scoped to its own row to
        // get separate views.
        val item_infobox1 = binding.root.findViewById<View>(R.id.item_infobox1) as LinearLayout
        val contentText1 = item_infobox1.findViewById<TextView>(R.id.text_content)
        // 문법
        val grammerText1 = item_infobox1.findViewById<TextView>(R.id.text_grammer)
        // 의미
        val meanText1 = item_infobox1.findViewById<TextView>(R.id.text_mean)
        val item_infobox2 = binding.root.findViewById<View>(R.id.item_infobox2) as LinearLayout
        // 새단어
        val contentText2 = item_infobox2.findViewById<TextView>(R.id.text_content)
        // 문법
        val grammerText2 = item_infobox2.findViewById<TextView>(R.id.text_grammer)
        // 의미
        val meanText2 = item_infobox2.findViewById<TextView>(R.id.text_mean)
        // Without arguments, the preview fields and both rows stay as the layout defines them.
        val args = arguments
        if (args != null) {
            // MEAN and SUMMARY are force-unwrapped, so they must be present. newInstance always
            // stores them because its parameters are non-null. STROKE and EXAM_INFO may be null
            // and then show as empty.
            binding.meanField.text = (TagsHandler.parseTags(args.getString(MEAN)!!))
            binding.strokeField.text = (args.getString(STROKE))
            binding.testField.text = (args.getString(EXAM_INFO))
            binding.summaryField.text = (TagsHandler.parseTags(args.getString(SUMMARY)!!))
            // -1 means "no linked item". If ITEM1 is -1 the whole infobox container is hidden,
            // which also makes the ITEM2 check below fail.
            if (args.getInt(ITEM1) != -1) {
                val linkItem1 = WordBitItemManger.getItem(
                    args.getInt(
                        ITEM1
                    )
                )
                linkItem1?.let { setLinkContentsUi1(it, item_infobox1) }
                // The first row's divider is hidden whether or not the item lookup found anything.
                val divider1 =
                    item_infobox1.findViewById<View>(R.id.divider_infobox_item)
                divider1.visibility = View.GONE
            } else {
                binding.infoboxField.visibility = View.GONE
            }
            // Row two appears only when the container is still visible and ITEM2 is set. For
            // example, ITEM1=5 and ITEM2=-1 show row one only; ITEM1=-1 and ITEM2=7 hide the whole
            // box.
            if (binding.infoboxField.visibility == View.VISIBLE && args.getInt(ITEM2) != -1) {
                val linkItem2 = WordBitItemManger.getItem(
                    args.getInt(
                        ITEM2
                    )
                )
                // If getItem returns null, row two keeps whatever visibility and text the layout
                // gave it.
                linkItem2?.let {
                    setLinkContentsUi1(it,
                    item_infobox2) }
            } else {
                item_infobox2.visibility = View.GONE
            }
        }
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
        // activity's state has been saved.
        binding.closeBtn.setOnClickListener { dismissAllowingStateLoss() }
        binding.hanjaSettingProgress.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Fires for both user drags and programmatic setProgress calls, such as the delayed
            // restore, and rebuilds the preview each time.
            override fun onProgressChanged(seekBar: SeekBar?, percent: Int, p2: Boolean) {
                val seekPosX: Float
                val prog: Int? = binding.hanjaSettingProgress.getProgress()
                binding.currentPercent!!.setText("$prog%")
                // At 0 the label keeps its previous x. Otherwise it is centred over the thumb:
                // with a thumb centre of 300 and a label width of 80, x becomes 260.
                if (prog == 0) {
                } else {
                    val seekWidth: Int =
                        binding.hanjaSettingProgress.getWidth() / binding.hanjaSettingProgress.getMax()
                    seekPosX = getSeekBarThumbPosX(seekBar!!).toFloat() - binding.currentPercent!!.getWidth() / 2
                    binding.currentPercent!!.setX(seekPosX)
                }
                if (model == null) model = InfoBoxModel()
                if (prog != null) {
                    // Scales the defaults by the percent and truncates. With a default content
                    // size of 20 and progress 75, 20/100×75 = 15.0 gives 15; with a detail default
                    // of 14, 10.5 gives 10.
                    model!!.setContentSize((boxModel.getDefaultContentSize() / 100.0f * prog).toInt())
                    model!!.setDetailSize((boxModel.getDefaultDetailSize() / 100.0f * prog).toInt())
                }
                // The content size goes to the word text of both rows; the detail size goes to
                // their grammar and meaning texts.
                contentText1.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    model!!.getContentSize().toFloat()
                )
                grammerText1.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    model!!.getDetailSize().toFloat()
                )
                meanText1.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    model!!.getDetailSize().toFloat()
                )
                contentText2.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    model!!.getContentSize().toFloat()
                )
                grammerText2.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    model!!.getDetailSize().toFloat()
                )
                meanText2.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    model!!.getDetailSize().toFloat()
                )
                // Rebinding the layout to the preview model lets bound views pick up the scaled
                // sizes.
                binding.setModel(model!!)
                CLog.d("TEST_HANJA", "SUB_FONT_SIZE :: " + model!!.getContentSize())
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {}
            // On release, the preview sizes and the percent are saved, then InfoboxSizeEvent is
            // posted. This dialog receives that event too and reloads the sizes it just saved.
            override fun onStopTrackingTouch(p0: SeekBar?) {
                if (model != null) {
                    model!!.saveSizes()
                }
                if (p0 != null) {
                    SharedPreferenceManager.setInt(TEXT_SIZE_PERCENT, p0.getProgress())
                }
                EventBus.getDefault().post(InfoboxSizeEvent())
            }
        })
        // These labels are set again here with getFontSize, so 100 shows the default suffix.
        val meanFontSize = SharedPreferenceManager.getInt(MEAN_FONT_SIZE, 100)
        binding.meanFontSizeValue.text = getFontSize(meanFontSize)
        // Each size button opens HanjaFontSetting for its own key on the activity's fragment
        // manager, under the tag "FONT_SIZE".
        binding.sizeMeanBtn.setOnClickListener {
            val setting = HanjaFontSetting.newInstance(
                MEAN_FONT_SIZE
            )
            setting.show(requireActivity().supportFragmentManager, "FONT_SIZE")
        }
        val strokeFontSize = SharedPreferenceManager.getInt(STROKE_FONT_SIZE, 100)
        binding.strokeFontSizeValue.text = getFontSize(strokeFontSize)
        binding.sizeStrokeBtn.setOnClickListener {
            val setting = HanjaFontSetting.newInstance(
                STROKE_FONT_SIZE
            )
            setting.show(requireActivity().supportFragmentManager, "FONT_SIZE")
        }
        val infoFontSize = SharedPreferenceManager.getInt(SUMMARY_FONT_SIZE, 100)
        binding.infoFontSizeValue.text = getFontSize(infoFontSize)
        binding.sizeSummaryBtn.setOnClickListener {
            val setting =
                HanjaFontSetting.newInstance(SUMMARY_FONT_SIZE)
            setting.show(requireActivity().supportFragmentManager, "FONT_SIZE")
        }
        // Each toggle's state is set before its listener is attached, so restoring the initial
        // state neither writes preferences nor posts events. The row button only flips the switch,
        // and that change triggers the listener.
        binding.hideGridToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_GRID_HANJA, true))
        binding.hideGridBtn.setOnClickListener {
            binding.hideGridToggle.setChecked(!binding.hideGridToggle.isChecked())
        }
        // Every toggle saves its key and posts one HanjaSettingsEvent type: grid→SHOW_GRID,
        // hanja→SHOW_HANJA, image→SHOW_IMG, info→SHOW_INFO, mean→SHOW_MEAN, select→SHOW_LEARNED,
        // stroke→SHOW_REDI.
        binding.hideGridToggle.setOnCheckedChangeListener { button, checked ->
            SharedPreferenceManager.setBoolean(
                HIDE_GRID_HANJA, checked)
            val e = HanjaSettingsEvent(HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_GRID)
            EventBus.getDefault().post(e)
        }
        binding.hideHanjaToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_HANJA, false))
        binding.hideHanjaBtn.setOnClickListener {
            binding.hideHanjaToggle.setChecked(!binding.hideHanjaToggle.isChecked())
        }
        binding.hideHanjaToggle.setOnCheckedChangeListener { button, checked ->
            SharedPreferenceManager.setBoolean(
                HIDE_HANJA, checked)
            val e = HanjaSettingsEvent(HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_HANJA)
            EventBus.getDefault().post(e)
        }
        binding.hideImgToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_IMG_HANJA, false))
        binding.hideImgBtn.setOnClickListener {
            binding.hideImgToggle.setChecked(!binding.hideImgToggle.isChecked())
        }
        binding.hideImgToggle.setOnCheckedChangeListener { button, checked ->
            SharedPreferenceManager.setBoolean(
                HIDE_IMG_HANJA, checked)
            val e = HanjaSettingsEvent(HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_IMG)
            EventBus.getDefault().post(e)
        }
        binding.hideInfoToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_INFO_HANJA, false))
        binding.hideInfoBtn.setOnClickListener {
            binding.hideInfoToggle.setChecked(!binding.hideInfoToggle.isChecked())
        }
        binding.hideInfoToggle.setOnCheckedChangeListener { button, checked ->
            SharedPreferenceManager.setBoolean(
                HIDE_INFO_HANJA, checked)
            val e = HanjaSettingsEvent(HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_INFO)
            EventBus.getDefault().post(e)
        }
        binding.hideMeanToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_MEAN_HANJA, false))
        binding.hideMeanBtn.setOnClickListener {
            binding.hideMeanToggle.setChecked(!binding.hideMeanToggle.isChecked())
        }
        binding.hideMeanToggle.setOnCheckedChangeListener { button, checked ->
            SharedPreferenceManager.setBoolean(
                HIDE_MEAN_HANJA, checked)
            val e = HanjaSettingsEvent(HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_MEAN)
            EventBus.getDefault().post(e)
        }
        // This read uses false as the fallback for HIDE_SELECT_HANJA, whereas initSettingValue
        // uses true.
        binding.hideSelectToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_SELECT_HANJA, false))
        binding.hideSelectBtn.setOnClickListener {
            binding.hideSelectToggle.setChecked(!binding.hideSelectToggle.isChecked())
        }
        binding.hideSelectToggle.setOnCheckedChangeListener { button, checked ->
            SharedPreferenceManager.setBoolean(
                HIDE_SELECT_HANJA, checked)
            val e = HanjaSettingsEvent(HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_LEARNED)
            EventBus.getDefault().post(e)
        }
        binding.hideStrokeToggle.setChecked(SharedPreferenceManager.getBoolean(HIDE_STROKE_HANJA, false))
        binding.hideStrokeBtn.setOnClickListener {
            binding.hideStrokeToggle.setChecked(!binding.hideStrokeToggle.isChecked())
        }
        binding.hideStrokeToggle.setOnCheckedChangeListener { button, checked ->
            SharedPreferenceManager.setBoolean(
                HIDE_STROKE_HANJA, checked)
            val e = HanjaSettingsEvent(HanjaSettingsEvent.Companion.HanjaSettingsType.SHOW_REDI)
            EventBus.getDefault().post(e)
        }
        // Restores the stored percent after 100 ms. The resulting onProgressChanged builds the
        // preview model, but nothing is saved until a touch ends.
        Handler().postDelayed({
            binding.hanjaSettingProgress!!.progress =
                SharedPreferenceManager.getInt(TEXT_SIZE_PERCENT, 100)
        }, 100)
        // Writes all defaults first, then refreshes the UI. Since the listeners are attached by
        // now, each setChecked in initSettingValue that changes a toggle rewrites its key and
        // posts its HanjaSettingsEvent, all before the HanjaSettingsInitEvent below.
        binding.initBtn.setOnClickListener {
            SharedPreferenceManager.setBoolean(HIDE_GRID_HANJA, true)
            SharedPreferenceManager.setBoolean(HIDE_HANJA, false)
            SharedPreferenceManager.setBoolean(HIDE_IMG_HANJA, false)
            SharedPreferenceManager.setBoolean(HIDE_INFO_HANJA, false)
            SharedPreferenceManager.setBoolean(HIDE_MEAN_HANJA, false)
            SharedPreferenceManager.setBoolean(HIDE_SELECT_HANJA, false)
            SharedPreferenceManager.setBoolean(
                HIDE_STROKE_HANJA, false
            )
            SharedPreferenceManager.setInt(TEXT_SIZE_PERCENT, 100)
            SharedPreferenceManager.setInt(
                MEAN_FONT_SIZE,
                100
            )
            SharedPreferenceManager.setInt(STROKE_FONT_SIZE, 100)
            SharedPreferenceManager.setInt(SUMMARY_FONT_SIZE, 100)
            initSettingValue()
            val e = HanjaSettingsInitEvent()
            EventBus.getDefault().post(e)
        }
    }

    /**
     * 링크한 단어 설정
     * @param linkItem
     * @param itemLayout
     */
    fun setLinkContentsUi1(linkItem: Item3, itemLayout: LinearLayout) {
        val divider =
            itemLayout.findViewById<View>(R.id.divider_infobox_item)
        val text_content =
            itemLayout.findViewById<TextView>(R.id.text_content)
        val text_grammer =
            itemLayout.findViewById<TextView>(R.id.text_grammer)
        val text_mean =
            itemLayout.findViewById<TextView>(R.id.text_mean)
        val image_more = itemLayout.findViewById<ImageView>(R.id.image_more)
        // Makes the row visible even if the layout or an earlier step had hidden it.
        itemLayout.setVisibility(View.VISIBLE)
        // The cast requires a word item; any other itemData type throws ClassCastException.
        val data = linkItem.itemData as ItemDataWord
        text_content.text = linkItem.getContent()
        text_grammer.text = UiUtil.formatText(data.getGrammar(), 2)
        text_mean.text = UiUtil.formatText(data.getMean(), 3)
        // Colours come from ThemeManager at call time, so they follow the current theme.
        text_content.setTextColor(ThemeManager.getMainTextColor())
        text_grammer.setTextColor(ThemeManager.getSubTextColor())
        text_mean.setTextColor(ThemeManager.getSubTextColor())
    }

    /**
     * The argument keys are private to this dialog. The setting keys are public so that other code
     * can read the same preferences.
     */
    companion object {
        private const val ITEM1 = "ITEM1"
        private const val ITEM2 = "ITEM2"
        private const val MEAN = "MEAN"
        private const val STROKE = "STROKE"
        private const val EXAM_INFO = "EXAM_INFO"
        private const val SUMMARY = "SUMMARY"

        // 설정 키 값
        val HIDE_GRID_HANJA = "HIDE_GRID_HANJA"
        val HIDE_STROKE_HANJA = "HIDE_STROKE_HANJA"
        val HIDE_IMG_HANJA = "HIDE_IMG_HANJA"
        val HIDE_INFO_HANJA = "HIDE_INFO_HANJA"
        val HIDE_MEAN_HANJA = "HIDE_MEAN_HANJA"
        val HIDE_HANJA = "HIDE_HANJA"
        val HIDE_SELECT_HANJA = "HIDE_SELECT_HANJA"
        val TEXT_SIZE_PERCENT = "TEXT_SIZE_PERCENT"
        val MEAN_FONT_SIZE = "MEAN_FONT_SIZE"
        val SUMMARY_FONT_SIZE = "SUMMARY_FONT_SIZE"
        val STROKE_FONT_SIZE = "STROKE_FONT_SIZE"
        /**
         * Pass -1 for item1 or item2 when there is no linked item; onViewCreated then hides the
         * matching row or the whole infobox.
         */
        fun newInstance(
            mean: String,
            stroke: String,
            examInfo: String,
            summary: String,
            item1: Int,
            item2: Int
        ): HanjaSetting {
            val instance = HanjaSetting()
            val args = Bundle()
            args.putString(MEAN, mean)
            args.putString(STROKE, stroke)
            args.putString(EXAM_INFO, examInfo)
            args.putString(SUMMARY, summary)
            args.putInt(ITEM1, item1)
            args.putInt(ITEM2, item2)
            instance.setArguments(args)
            return instance
        }
    }
}
