/*
 * Feeds the album spinner from a list fixed at construction. setSelectedPosition only changes
 * which drop-down row is drawn bold, then redraws. getItemId gives the bucket id, so the "all
 * photos" entry has id 0.
 */
package lib.page.core.gallery

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import lib.page.core.R

/** The albums of the picker's spinner, "name (count)"; the selected one is bold in the drop-down. */
class SpinnerAdapter(
    private val context: Context,
    private val albums: List<AlbumItem>,
) : BaseAdapter() {

    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getCount(): Int = albums.size

    override fun getItem(position: Int): AlbumItem = albums[position]

    override fun getItemId(position: Int): Long = albums[position].bucketId

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindView(position, convertView, parent, false)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bindView(position, convertView, parent, position == selectedPosition)

    private fun bindView(position: Int, convertView: View?, parent: ViewGroup, bold: Boolean): View {
        // The row layout's root must be a TextView for this cast. A recycled row comes back with
        // its old typeface, so the typeface is set on every bind, not only on the bold row.
        val view = (convertView ?: LayoutInflater.from(context).inflate(R.layout.layout_gallery_spinner_item, parent, false)) as TextView
        val album = albums[position]
        // An album named Camera with 42 photos reads "Camera (42)".
        view.text = "${album.name} (${album.count})"
        view.setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
        return view
    }
}
