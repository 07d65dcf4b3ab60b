/*
 * Built only through Builder, the sheet inflates its grid in onCreateView, checks the photo
 * permission and fills a PhotoAdapter from a MediaStore query of image ids. The photo list is read
 * once per view creation and shared by the adapter and the click handler, so grid positions map to
 * photos shifted by one for the camera tile. Picks and permission requests leave through
 * OnImagesSelectedListener, and every close runs the callback given to the Builder. A recreated
 * sheet has no listener and dismisses itself in onCreate.
 */
package lib.page.core.util

import android.Manifest
import android.content.ContentUris
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import com.bumptech.glide.Glide
import lib.page.core.R

/**
 * A bottom sheet to pick one photo: a camera tile, then the device's photos, newest first. A pick
 * goes to the listener (the camera as an empty list with fromCamera = true) and closes the sheet.
 * Without the photo permission the listener is asked to request it, and only the camera is
 * offered. [onDismiss] runs whenever the sheet closes.
 */
class BottomSheetGalleryPicker2 private constructor(
    private val listener: OnImagesSelectedListener?,
    private val onDismissed: () -> Unit,
    @DimenRes private val peekHeightRes: Int,
    @DimenRes private val columnSizeRes: Int,
    private val title: String?
) : BaseCoreBottomSheetDialog() {

    /** For the fragment manager's recreation, which keeps no listener: the recreated sheet closes. */
    constructor() : this(null, {}, 0, 0, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the no-argument constructor leaves listener null, so a null listener marks a
        // restored sheet; closing it avoids a picker whose picks reach no one.
        if (listener == null) dismissAllowingStateLoss()
    }

    interface OnImagesSelectedListener {
        /**
         * uris holds one Uri for a photo pick, or is empty when the camera tile is tapped.
         */
        fun onImagesSelected(uris: List<*>, fromCamera: Boolean)
        /**
         * Receives string resource ids for a prompt; the host decides how to ask for the
         * permission.
         */
        fun permissionRequest(titleRes: Int, contentRes: Int, okRes: Int)
    }

    class Builder(private val listener: OnImagesSelectedListener, private val onDismiss: () -> Unit) {
        /**
         * Zero means unset, and the sheet then keeps the layout's own height and column width.
         */
        @DimenRes private var peekHeight = 0
        @DimenRes private var columnSize = 0
        private var title: String? = null

        fun peekHeight(@DimenRes res: Int) = apply { peekHeight = res }
        fun columnSize(@DimenRes res: Int) = apply { columnSize = res }
        fun setTitle(title: String) = apply { this.title = title }
        fun build() = BottomSheetGalleryPicker2(listener, onDismiss, peekHeight, columnSize, title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.bottom_sheet_gallery_picker2, container, false)
        root.findViewById<TextView>(R.id.text_picker_title).text = title.orEmpty()
        // The peek height is applied as the root's minimum height, converted from the dimension
        // resource to pixels.
        if (peekHeightRes != 0) root.minimumHeight = resources.getDimensionPixelSize(peekHeightRes)

        val grid = root.findViewById<GridView>(R.id.grid_gallery)
        // cell is the square tile size in pixels; with 0 the grid keeps its column width, and
        // tiles match the column width with wrapped height.
        val cell = if (columnSizeRes != 0) resources.getDimensionPixelSize(columnSizeRes) else 0
        if (cell > 0) grid.columnWidth = cell
        // Without the permission the list is empty, so the grid shows only the camera tile.
        val photos = if (hasPhotoPermission()) queryPhotos() else {
            listener?.permissionRequest(R.string.gallery_permission_title, R.string.gallery_permission_desc, R.string.gallery_permission_ok)
            emptyList()
        }
        grid.adapter = PhotoAdapter(photos, cell)
        grid.setOnItemClickListener { _, _, position, _ ->
            if (position == 0) {
                listener?.onImagesSelected(emptyList<Uri>(), true)
            } else {
                // Position 3, for example, picks photos[2], the third newest photo.
                listener?.onImagesSelected(listOf(photos[position - 1]), false)
            }
            // Dismissing here ends in onDismiss, so the Builder's callback runs after the pick has
            // been delivered.
            dismiss()
        }
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed()
    }

    private fun hasPhotoPermission(): Boolean {
        // From Android 13 (TIRAMISU) image access is the separate READ_MEDIA_IMAGES permission;
        // earlier versions use READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        return requireContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun queryPhotos(): List<Uri> {
        val base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // A failing query or a null cursor both give an empty list instead of an exception.
        return runCatching {
            requireContext().contentResolver.query(
                base, arrayOf(MediaStore.Images.Media._ID), null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                val ids = ArrayList<Uri>()
                // Appending each row's _ID to the images collection URI gives that photo's content
                // URI; rows arrive newest first because of the DATE_ADDED DESC sort.
                while (cursor.moveToNext()) ids.add(ContentUris.withAppendedId(base, cursor.getLong(0)))
                ids
            }
        }.getOrNull().orEmpty()
    }

    /** Position 0 is the camera tile, then one tile per photo. */
    private inner class PhotoAdapter(private val photos: List<Uri>, private val cell: Int) : BaseAdapter() {
        /**
         * One tile more than the photos: with 5 photos the grid has 6 tiles.
         */
        override fun getCount(): Int = photos.size + 1
        override fun getItem(position: Int): Any? = if (position == 0) null else photos[position - 1]
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled ImageView is reused; a new one gets cell-by-cell size when a cell size is
            // set.
            val view = (convertView as? ImageView) ?: ImageView(parent.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = AbsListView.LayoutParams(
                    if (cell > 0) cell else ViewGroup.LayoutParams.MATCH_PARENT,
                    if (cell > 0) cell else ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            if (position == 0) {
                view.setImageResource(R.drawable.ic_gallery_camera)
                view.contentDescription = getString(R.string.gallery_camera)
            } else {
                // Glide loads into the view asynchronously; loading into a recycled view replaces
                // the request it held before.
                Glide.with(view).load(photos[position - 1]).into(view)
                view.contentDescription = photos[position - 1].toString()
            }
            return view
        }
    }
}
