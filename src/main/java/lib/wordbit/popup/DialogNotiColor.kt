/*
 * Lets the user pick a notification background colour from a list of colour strings and previews
 * it on a sample card showing item 1's content and meaning. onCreate reads the stored colour into
 * selectedColor, paints the sample, and hands the colour array to ColorAdapter. Whenever a cell's
 * radio button becomes checked, that cell writes back into selectedColor and the sample. Single
 * selection across cells is kept by hand through the shared checkedButtons list. Only OK saves
 * selectedColor under KEY_NOTI_COLOR and refreshes the notification; Cancel drops the choice.
 */
package lib.wordbit.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RadioButton
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import lib.page.core.SharedPreferenceManager
import lib.wordbit.AppManager
import lib.wordbit.BaseDialog
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.databinding.DialogNotiColorBinding
import lib.wordbit.utils.TagsHandler
import lib.wordbit.utils.UiUtil

class DialogNotiColor(context: Context) : BaseDialog(context) {

    /**
     * Set in onCreate; the theme step in onAttachedToWindow and both button listeners read it, so
     * they rely on onCreate having run first.
     */
    lateinit var binding: DialogNotiColorBinding
    lateinit var adapter: ColorAdapter
    /**
     * Every radio button the adapter has built; checking one unchecks all the others listed here,
     * which is what makes the list single-choice.
     */
    val checkedButtons = ArrayList<RadioButton>()
    /**
     * Colour as an ARGB int; starts from the stored preference, is overwritten by each checked
     * cell, then saved on OK.
     */
    var selectedColor = 0

    private fun applyTheme() {
        ThemeManager.applyButtonTheme(binding.buttonOk)
        ThemeManager.applyButtonTheme(binding.buttonCancel)
    }

    private fun setupListeners() {
        binding.buttonCancel.setOnClickListener {
            dismiss()
        }

        binding.buttonOk.setOnClickListener {
            SharedPreferenceManager.putInt("KEY_NOTI_COLOR", selectedColor)
            AppManager.updateNotification()
            dismiss()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTheme()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogNotiColorBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        val item = WordBitItemManger.getItem(1)
        // Falls back to #fefdcf when nothing is stored; adapter cells compare their parsed colour
        // against this int to decide which starts checked.
        selectedColor = SharedPreferenceManager.getInt("KEY_NOTI_COLOR", Color.parseColor("#fefdcf"))
        binding.sampleLayout.setBackgroundColor(selectedColor)
        // item!! throws if item 1 is missing.
        binding.textMainContent.text = TagsHandler.parseTags(item!!.content, true)
        binding.textMean.text = UiUtil.formatText(item.meanData.meanText)

        val colorArray: Array<String> = context.resources.getStringArray(R.array.noti_colors)
        adapter = ColorAdapter(colorArray)
        binding.colorList.adapter = adapter

        setupListeners()
    }


    inner class ColorAdapter(
        private val colors: Array<String>
    ) : BaseAdapter() {

        override fun getCount(): Int = colors.size

        override fun getItem(position: Int): Any = colors[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            // A new cell is inflated on every call, so each call also registers a fresh radio
            // button and fresh listeners.
            val view = View.inflate(context, R.layout.item_noti_color, null)
            val size = context.resources.getDimensionPixelSize(R.dimen.size_noti_color_item)
            view.layoutParams = ViewGroup.LayoutParams(size, size)
            val color = colors[position].toColorInt()
            val field = view.findViewById<ImageView>(R.id.color_field)
            val checked = view.findViewById<ImageView>(R.id.img_checked)
            // mutate() gives this cell its own drawable so setColor and setStroke do not alter
            // other views sharing the resource.
            val drawable = field.drawable.mutate() as GradientDrawable
            drawable.setColor(color)
            // The first colour is shown with a fixed image in place of its tinted swatch.
            if (position == 0) {
                field.setImageResource(R.drawable.ic_noti_bg_empty)
            }
            val radioButton = view.findViewById<RadioButton>(R.id.radio_field)
            // Exact int equality: a stored #fefdcf checks only an array entry that parses to the
            // same ARGB value.
            if (color == selectedColor) {
                drawable.setStroke(2, "#4ed3f6".toColorInt())
                radioButton.isChecked = true
                checked.isVisible = true
            } else {
                drawable.setStroke(2, "#e5e5e5".toColorInt())
                radioButton.isChecked = false

            }

            if (!checkedButtons.contains(radioButton)) {
                checkedButtons.add(radioButton)
            }

            // On check it unchecks every other tracked button, which fires their own listeners to
            // hide their marks, then repaints the sample and records this colour.
            radioButton.setOnCheckedChangeListener { it, isChecked ->
                if (isChecked) {
                    checked.isVisible = true
                    for (button in checkedButtons) {
                        if (button != radioButton) {
                            button.isChecked = false
                        }
                    }
                    findViewById<View>(R.id.sample_layout).setBackgroundColor(color)
                    selectedColor = color
                    drawable.setStroke(2, "#4ed3f6".toColorInt())
                } else {
                    checked.isVisible = false
                    drawable.setStroke(2, "#e5e5e5".toColorInt())
                }
            }

            // Tapping the swatch toggles the radio button, which drives the listener above.
            field.setOnClickListener {
                radioButton.isChecked = !radioButton.isChecked
            }
            return view
        }
    }


    companion object {

    }

}
