package lib.wordbit

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.data3.InfoboxData
import lib.wordbit.data.data3.Item3
import lib.wordbit.data.data3.ItemDataWord
import lib.wordbit.databinding.LayoutHanjaBinding
import lib.wordbit.hanja.ui.NamedRes
import lib.wordbit.learning.InfoBoxModel
import lib.wordbit.utils.UiUtil

/**
 * The hanja card: the character with its picture, its reading and meaning, strokes and level, the
 * example words of its info box, and the writing practice (a web page in which the user writes the
 * character on a grid, or watches it drawn).
 */
open class BaseHanjaSub {
    lateinit var binding: LayoutHanjaBinding
    lateinit var currentItem: Item3
    var hanjaView: View? = null
    lateinit var infobox: Infobox

    /** The example words of the card, one row each. */
    inner class Infobox(val container: ViewGroup) {
        /** Sets the rows' text sizes from the stored info box sizes. */
        fun applySize() {
            val model = InfoBoxModel()
            model.loadSizes()
            for (i in 0 until container.childCount) {
                val row = container.getChildAt(i)
                row.findViewById<TextView>(R.id.text_content)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, model.contentSize.toFloat())
                row.findViewById<TextView>(R.id.text_grammer)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, model.detailSize.toFloat())
                row.findViewById<TextView>(R.id.text_mean)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, model.detailSize.toFloat())
            }
        }
    }

    /** Whether the card has no example words to show. */
    val isDetailDisabled: Boolean
        get() = !::currentItem.isInitialized || linkedItems().isEmpty()

    val debugLabel: String
        get() = "${javaClass.simpleName}(${if (::currentItem.isInitialized) currentItem.getId() else "-"})"

    fun attachBinding(binding: LayoutHanjaBinding) {
        this.binding = binding
        hanjaView = binding.hanja1TextHanja
        infobox = Infobox(binding.containerHanjaInfobox)
        bindClickListeners()
        applyFont()
    }

    open fun enableScroll() {}

    open fun applyFont() {
        binding.hanja1TextHanja.typeface = Typeface.SERIF
    }

    open fun bindClickListeners() {
        binding.hanja1Background.setOnClickListener { onMainWordClick() }
    }

    /** Reads the character aloud. */
    fun onMainWordClick() {
        AppManager.playTts(currentItem.ttsText ?: currentItem.content)
    }

    private fun linkedItems(): List<Item3> = currentItem.itemData.infoboxes
        .flatMap { (it as InfoboxData).values }
        .mapNotNull { WordBitItemManger.getItem((it as Number).toInt()) }

    /** Fills the info box with the card's example words. */
    fun loadDetail() {
        val container = infobox.container
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        for (linked in linkedItems()) {
            val row = inflater.inflate(R.layout.item_hanja_infobox, container, false)
            val data = linked.itemData as? ItemDataWord
            row.findViewById<TextView>(R.id.text_content).text = linked.content
            row.findViewById<TextView>(R.id.text_grammer).text = UiUtil.formatText(data?.grammar, 2)
            row.findViewById<TextView>(R.id.text_mean).text = UiUtil.formatText(data?.mean, 3)
            row.setOnClickListener { AppManager.playTts(linked.ttsText ?: linked.content) }
            container.addView(row)
        }
        infobox.applySize()
    }

    /** Shows the info box, filling it if it is empty. */
    open fun updateInfoVisibility() {
        if (infobox.container.childCount == 0) loadDetail()
        binding.containerHanjaInfobox.visibility = View.VISIBLE
    }

    open fun updateDetailVisibility() {
        binding.hanja1LayoutDetailWord.visibility = if (isDetailDisabled) View.GONE else View.VISIBLE
    }

    /** Shows [item] on the card. */
    open fun updateContent(item: Item3) {
        currentItem = item
        val data = item.itemData
        binding.hanja1TextHanja.text = item.content
        binding.hanja1TextMeanHanja.text = (data.titles.firstOrNull() as? String) ?: item.meanData.meanText
        binding.hanja1StrokeCount.text = data.subtitle
        binding.hanja1ExamInfo.text = UiUtil.list2Text((data as? ItemDataWord)?.wordTexts).replace("\n", " · ")
        SingletonImageLoader.get(binding.root.context).enqueue(
            ImageRequest.Builder(binding.root.context).data(NamedRes("img_hanja_${item.getId()}")).target(binding.hanja1Background).build()
        )
        infobox.container.removeAllViews()
        updateDetailVisibility()
    }

    /** Writing practice with the character's outline shown to trace. */
    open fun loadQuiz(hanzi: String) = loadQuiz(hanzi, 300, binding.hanja1WriteField)

    open fun loadQuiz(hanzi: String, size: Int, field: WebView) = loadWriting(field, hanzi, size, true)

    /** Writing practice without the outline. */
    open fun loadQuizHidden(hanzi: String, size: Int, field: WebView) = loadWriting(field, hanzi, size, false)

    /** Loads the writing practice of the current character in grid mode [mode]: 0 shows the outline, 1 hides it. */
    fun applyGridMode(mode: Int) {
        if (mode == 0) loadQuiz(currentItem.content, 300, binding.hanja1WriteField)
        else loadQuizHidden(currentItem.content, 300, binding.hanja1WriteField)
    }

    /** Draws the character [hanzi] stroke by stroke (fading in) in [color] on [field]. */
    fun loadAnimationRedical(hanzi: String, size: Int, color: String, field: WebView) {
        field.settings.javaScriptEnabled = true
        field.loadDataWithBaseURL(
            null,
            """<html><body style="margin:0"><div id="c" style="width:${size}px;height:${size}px;font-size:${size * 3 / 4}px;
                |line-height:${size}px;text-align:center;font-family:serif;color:$color;opacity:0;animation:draw 2s ease-in forwards">$hanzi</div>
                |<style>@keyframes draw{from{opacity:0;clip-path:inset(0 100% 0 0)}to{opacity:1;clip-path:inset(0 0 0 0)}}</style></body></html>""".trimMargin(),
            "text/html", "utf-8", null
        )
    }

    private fun loadWriting(field: WebView, hanzi: String, size: Int, outline: Boolean) {
        field.settings.javaScriptEnabled = true
        val guide = if (outline) hanzi else ""
        field.loadDataWithBaseURL(
            null,
            """<html><body style="margin:0"><div style="position:relative;width:${size}px;height:${size}px">
                |<div style="position:absolute;width:100%;height:100%;font-size:${size * 3 / 4}px;line-height:${size}px;text-align:center;font-family:serif;color:#dddddd">$guide</div>
                |<canvas id="w" width="$size" height="$size" style="position:absolute"></canvas></div>
                |<script>var c=document.getElementById('w'),g=c.getContext('2d'),d=false;g.lineWidth=8;g.lineCap='round';
                |c.ontouchstart=function(e){d=true;g.beginPath();var t=e.touches[0];g.moveTo(t.clientX,t.clientY);};
                |c.ontouchmove=function(e){if(!d)return;var t=e.touches[0];g.lineTo(t.clientX,t.clientY);g.stroke();e.preventDefault();};
                |c.ontouchend=function(){d=false;};</script></body></html>""".trimMargin(),
            "text/html", "utf-8", null
        )
    }
}
