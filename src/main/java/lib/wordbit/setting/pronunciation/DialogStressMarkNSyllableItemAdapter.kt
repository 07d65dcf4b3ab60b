/*
 * Builds the rows for the stress-mark setting from a fixed key array paired by index with a
 * string-array resource of titles. It also tracks which key is selected. refreshData rebuilds the
 * list and the key-to-title map, then redraws. The first refresh seeds the selection from
 * SettingDataManager; a later refresh keeps it. Tapping a row sets the selected key and calls
 * refreshData, so every row redraws with one radio checked and its text bold. The owning dialog
 * reads selectedKey and selectedTitle when Done is tapped.
 */
package lib.wordbit.setting.pronunciation

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.data.user.SettingDataManager

class DialogStressMarkNSyllableItemAdapter(context: Context) :
    RecyclerView.Adapter<DialogStressMarkNSyllableItemAdapter.ViewHolder>() {
    /**
     * mList holds the keys in display order, and mMap maps each key to its displayed title.
     */
    var mList: MutableList<String> = ArrayList()
    var mMap: MutableMap<String, String> = HashMap()
    /**
     * Empty means not yet seeded; refreshData then loads the stored setting.
     */
    private var mSelectedKey: String = ""
    var mContext: Context
    lateinit var mHolder: ViewHolder

    val data: Map<String, String>
        get() = mMap

    val selectedKey: String
        get() = mSelectedKey

    /**
     * Null when the selected key is not one of the listed keys.
     */
    val selectedTitle: String?
        get() = mMap[mSelectedKey]

    override fun getItemCount(): Int {
        return mList.size
    }

    fun refreshData() {
        mList.clear()
        mMap.clear()

        val keys =
            arrayOf("only_press", "always", "never")
        val titles: Array<String> =
            mContext.getResources().getStringArray(R.array.titles_stress_mark_n_syllable)
        run {
            var i = 0
            val N: Int = titles.size
            // The loop runs over titles.size, so the resource must have no more than three
            // entries, or keys[i] throws. Fewer titles drop the trailing keys.
            while (i < N) {
                mList.add(keys[i])
                mMap.put(keys[i], titles[i])
                i++
            }
        }

        // Seeds only when empty, so a tapped choice survives the rebuild. For example, tapping
        // "never" sets mSelectedKey to "never", and the refresh keeps it rather than rereading the
        // stored value.
        if (TextUtils.isEmpty(mSelectedKey)) {
            mSelectedKey = SettingDataManager.getStressMarkNSyllable()
        }

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Holds only the most recently bound holder.
        this.mHolder = viewHolder
        viewHolder.applyTheme()

        val key = mList[position]
        // An empty key leaves the recycled row's text and radio state unchanged.
        if (!TextUtils.isEmpty(key)) {
            viewHolder.text_content.setText(mMap[key])

            // compareTo equal to 0 means exact string equality. Bold is cleared on other rows
            // because holders are reused.
            if (key.compareTo(mSelectedKey) == 0) {
                viewHolder.radio.setChecked(true)
                viewHolder.text_content.setPaintFlags(viewHolder.text_content.getPaintFlags() or Paint.FAKE_BOLD_TEXT_FLAG)
            } else {
                viewHolder.radio.setChecked(false)
                viewHolder.text_content.setPaintFlags(viewHolder.text_content.getPaintFlags() and Paint.FAKE_BOLD_TEXT_FLAG.inv())
            }
        }
        viewHolder.layout_item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position is captured at bind time. This stays valid because refreshData
                // rebuilds the list in the same order and rebinds every row.
                mSelectedKey = mList[position]
                refreshData()
            }
        })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.getContext())
        // attachToRoot is false because RecyclerView adds the row view itself.
        val view = inflater.inflate(R.layout.item_dialog_setting, viewGroup, false)
        val viewHolder = ViewHolder(view)
        return viewHolder
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var layout_item: LinearLayout
        internal var text_content: TextView
        internal var radio: RadioButton
        internal var underline: View

        init {
            layout_item = itemView.findViewById(R.id.layout_item)
            text_content = itemView.findViewById(R.id.text_content)
            radio = itemView.findViewById(R.id.radio)
            underline = itemView.findViewById(R.id.underline)
        }

        /**
         * Runs on every bind, so theme changes show up on the next refresh.
         */
        internal fun applyTheme() {
            ThemeManager.applyItemTheme(layout_item, text_content)
            radio.setButtonDrawable(ThemeManager.getRadioButtonDrawable())
            underline.setBackgroundColor(ThemeManager.getUnderlineColor())
        }
    }


    init {
        this.mContext = context
    }
}
