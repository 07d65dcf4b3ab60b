/*
 * Lists the picker's albums and turns a tap into a change of album in the activity-scoped
 * GalleryViewModel shared with the photo tab. The adapter's list is replaced whole each time the
 * albums flow emits, and collection runs in the view's lifecycle scope, so it stops with the view.
 * A tap stores the bucket id, then switches the bottom navigation to the photo tab, whose fragment
 * reloads its grid for the new id.
 */
package lib.page.core.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import lib.page.core.R
import lib.page.core.databinding.FragmentGalleryAlbumBinding
import lib.page.core.databinding.LayoutGalleryAlbumItemBinding

/** The album list of the picker; choosing an album shows its photos on the photo tab. */
class GalleryAlbumFragment : Fragment() {

    private val viewModel: GalleryViewModel by activityViewModels()
    private lateinit var binding: FragmentGalleryAlbumBinding
    /**
     * Created with the fragment, not the view, so it survives a recreated view; the collector in
     * onViewCreated refills it.
     */
    private val adapter = AlbumAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGalleryAlbumBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerAlbum.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.albums.collect { adapter.albums = it }
        }
    }

    /**
     * albumId is a StateFlow, so picking the album already shown sets an equal value and emits
     * nothing, and the photo grid keeps its pages. The tab switch happens only when the host is a
     * GalleryPickerActivity.
     */
    private fun onAlbumClick(album: AlbumItem) {
        // Bucket id 0 is "all photos", which the view model takes as no album.
        viewModel.setAlbumId(if (album.bucketId == 0L) null else album.bucketId)
        (activity as? GalleryPickerActivity)?.binding?.bottomNavigation?.selectedItemId = R.id.menu_photo
    }

    private inner class AlbumAdapter : RecyclerView.Adapter<AlbumAdapter.Holder>() {
        var albums: List<AlbumItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        inner class Holder(val item: LayoutGalleryAlbumItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun getItemCount(): Int = albums.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutGalleryAlbumItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val album = albums[position]
            holder.item.textName.text = album.name
            holder.item.textCount.text = album.count.toString()
            // Holders are recycled, so without the clear an album with no thumbnail would keep the
            // image of the album bound there before.
            if (album.thumbUri.isNotEmpty()) Glide.with(holder.item.imgThumb).load(album.thumbUri).into(holder.item.imgThumb)
            else Glide.with(holder.item.imgThumb).clear(holder.item.imgThumb)
            holder.item.root.setOnClickListener { onAlbumClick(album) }
        }
    }
}
