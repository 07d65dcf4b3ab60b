/*
 * The grid pages through photos with one load job at a time: loadNextPage asks the view model for
 * the photos after those already held, appends them, and stops for good once a page comes back
 * short. Two collectors tie it to the shared view model. A new album id cancels the load, empties
 * the list and starts again from offset 0. Each change of the selection redraws the order badges.
 */
package lib.page.core.gallery

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lib.page.core.databinding.FragmentGalleryPhotoBinding
import lib.page.core.databinding.LayoutGalleryPhotoItemBinding

/**
 * The photo grid of the picker: the photos of the album chosen in the view model, newest first,
 * a page at a time as the grid reaches its end. A tap chooses a photo or takes it back; a long
 * press opens the photos in PagingGalleryActivity, whose result returns through the picker.
 */
class GalleryPhotoFragment : Fragment() {

    private val viewModel: GalleryViewModel by activityViewModels()
    private lateinit var binding: FragmentGalleryPhotoBinding
    private val adapter = PhotoAdapter()
    /**
     * The running page load; while it is active further requests are ignored, so repeated scroll
     * callbacks cannot fetch the same offset twice.
     */
    private var loadJob: Job? = null
    /**
     * Set once a page returns fewer than PAGE_SIZE photos; cleared only when the album changes.
     */
    private var endReached = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGalleryPhotoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerPhoto.adapter = adapter
        binding.recyclerPhoto.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // False once the grid cannot move further down, so this fires on every scroll
                // callback at the bottom; the guards in loadNextPage drop the repeats.
                if (!recyclerView.canScrollVertically(1)) loadNextPage()
            }
        })
        viewLifecycleOwner.lifecycleScope.launch {
            // A StateFlow hands its current id to a new collector at once, so this also loads the
            // first page when the view is created.
            viewModel.albumId.collect {
                // Cancelling first makes loadJob inactive, so the guard in loadNextPage does not
                // skip the load for the new album.
                loadJob?.cancel()
                adapter.photos = emptyList()
                endReached = false
                loadNextPage()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.selectedGalleries.collect { selected ->
                adapter.selected = selected.map { it.uri }
            }
        }
    }

    private fun loadNextPage() {
        if (endReached || loadJob?.isActive == true) return
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            // The offset is the count already held: after two full pages, the third call asks from
            // 120.
            val page = viewModel.loadPhotos(requireContext(), adapter.photos.size)
            // An album of 130 photos gives pages of 60, 60 and 10, and the 10 ends paging; with
            // exactly 120 the third call returns 0 and ends it.
            if (page.size < GalleryViewModel.PAGE_SIZE) endReached = true
            adapter.photos = adapter.photos + page
        }
    }

    private fun openPaging(position: Int) {
        val photos = adapter.photos
        // Kept so updatePhotos can tell which chosen photos the pager saw and replace only their
        // selection with its result.
        viewModel.pagingPhotos = photos
        val intent = Intent(requireContext(), PagingGalleryActivity::class.java)
            .putStringArrayListExtra("photo_urls", ArrayList(photos))
            .putStringArrayListExtra("selected_urls", ArrayList(viewModel.selectedGalleries.value.map { it.uri }))
            .putExtra("start_index", position)
        (activity as? GalleryPickerActivity)?.galleryPagingLauncher?.launch(intent)
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<PhotoAdapter.Holder>() {
        var photos: List<String> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var selected: List<String> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        inner class Holder(val item: LayoutGalleryPhotoItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun getItemCount(): Int = photos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutGalleryPhotoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val uri = photos[position]
            Glide.with(holder.item.imgPhoto).load(uri).into(holder.item.imgPhoto)
            // The number shows the order in which the photo was chosen.
            val order = selected.indexOf(uri)
            // indexOf gives -1 for a photo not chosen, which hides the badge; the third photo
            // chosen shows "3".
            holder.item.textSelectOrder.visibility = if (order >= 0) View.VISIBLE else View.GONE
            holder.item.textSelectOrder.text = (order + 1).toString()
            holder.item.root.setOnClickListener { viewModel.onClickItem(uri) }
            holder.item.root.setOnLongClickListener {
                // Read when pressed, not captured at bind time, so it matches the holder's current
                // place in the list.
                openPaging(holder.bindingAdapterPosition)
                true
            }
        }
    }
}
