/*
 * Hosts a picker screen where the user chooses gallery items, then either returns their URIs to
 * the caller or hands the selection to GalleryViewModel. onCreate sets the locale and window
 * colours and inflates the binding. It then wires three observers: the album spinner pushes a
 * bucket id into the view model, the selected-items flow drives the shortcut list, and button
 * listeners end the screen. Below Android 13 the photo and album fragments are attached only after
 * checkPermission reports the storage permission granted; on Android 13 and later the system photo
 * picker opens at once instead. The intent extra "count" picks the mode: 100 or no extra hands the
 * selection to updateSelectList, while any other value caps the selection and returns URIs in
 * "galleryUriList".
 */
package lib.page.core.gallery

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.page.core.BaseActivity2
import lib.page.core.BaseApplication
import lib.page.core.R
import lib.page.core.databinding.ActivityGalleryPickerBinding
import lib.page.core.dialog.DialogTwoButton
import lib.page.core.util.CLog
import lib.page.core.util.Extensitons
import lib.page.core.util.GeneralAdapter
import lib.page.core.util.GeneralViewHolder
import lib.page.core.util.LocaleContextWrapper
import java.util.Locale

/**
 * Covers the notifyDataSetChanged call made in observeSelectedGallery.
 */
@SuppressLint("NotifyDataSetChanged")
class GalleryPickerActivity : BaseActivity2() {
    /**
     * Builds GalleryViewModel with no arguments through a hand-written factory; the unchecked cast
     * holds because viewModels asks this factory only for GalleryViewModel.
     */
    val viewModel: GalleryViewModel by viewModels<GalleryViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return GalleryViewModel() as T
            }
        }
    }
    /**
     * Assigned in onCreate before any observer is wired; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityGalleryPickerBinding

    /**
     * Registered in a property initializer, so registration happens before the activity is
     * STARTED, as the Activity Result API requires. It fires when the user returns from the app
     * settings page opened by the denial dialog and, below Android 13, asks for the permission
     * again; runCatching swallows any exception.
     */
    val permissionResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            runCatching {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    checkPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(R.string.txt_permission_require_photo_title),
                        getString(R.string.txt_permission_require_photo_desc),
                        getString(R.string.txt_do_permission)
                    )
            }
        }
    /**
     * Only a RESULT_OK result with a non-empty "selected_urls" list reaches updatePhotos; a
     * missing extra returns early from the lambda and an empty list is ignored.
     */
    val galleryPagingLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                try {
                    val galleries = result.data?.getStringArrayListExtra("selected_urls") ?: return@registerForActivityResult
                    if (galleries.isNotEmpty())
                        viewModel.updatePhotos(galleries)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    /**
     * Connects the album spinner both ways: a user selection pushes a bucket id into the view
     * model, and each new album list from the view model rebuilds the spinner adapter.
     */
    private fun observeAlbums() {
        binding.spinnerAlbum.setOnItemSelectedListener(object :
            AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Select-all is offered only for positions other than 0, and only when "count" is
                // 100 or absent, which is the mode where setMaxCount is never applied.
                if(position != 0 && intent.getIntExtra("count", 100) == 100)
                    binding.radioSelectAll.visibility = View.VISIBLE
                else
                    binding.radioSelectAll.visibility = View.GONE

                (binding.spinnerAlbum.adapter as SpinnerAdapter).setSelectedPosition(position)
                // Casts the item to AlbumItem, so an adapter holding any other item type throws
                // ClassCastException here.
                val album = binding.spinnerAlbum.getItemAtPosition(position) as AlbumItem

                binding.textAddAlbum.text = getString(R.string.txt_insert_all_album, album.name)
                // A bucket id of 0 reaches setAlbumId as null; every other id is passed unchanged.
                val bucketId = if (album.bucketId == 0L) null else album.bucketId
                viewModel.setAlbumId(bucketId)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })

        lifecycleScope.launch {
            // Lists holding the same items in a different order count as unchanged, because both
            // are sorted by bucketId before comparing. A pure reorder therefore does not replace
            // the spinner adapter.
            viewModel.albums
                .distinctUntilChanged { old, new ->
                    val isListSame = old.sortedBy { it.bucketId } == new.sortedBy { it.bucketId }
                    isListSame
                }
                .flowOn(Dispatchers.IO)
                .collect { albums ->
                    binding.spinnerAlbum.adapter = SpinnerAdapter(this@GalleryPickerActivity, albums)
                }
        }
    }

    /**
     * Wires the close, complete and select-all buttons, and hides the progress bar whenever the
     * view model reports through eventFlow.
     */
    fun observeListeners() {
        binding.btnClose.setOnClickListener { finish() }
        binding.btnComplete.setOnClickListener {
            // Any count other than 100 means the caller wants the URIs back: they are copied in
            // order from selectedGalleries and returned under "galleryUriList" with RESULT_OK.
            // With 100, updateSelectList gets the selection and no result is set.
            if (intent.getIntExtra("count", 100) != 100) {
                val galleries = arrayListOf<String>()

                for (savedGallery in viewModel.selectedGalleries.value) {
                    galleries.add(savedGallery.uri)
                }

                val intent = Intent()
                intent.putStringArrayListExtra("galleryUriList", galleries)
                CLog.d("GALLERY_PICK", "galleryUriList ")
                setResult(RESULT_OK, intent)
            } else {
                viewModel.updateSelectList()
            }
            finish()
        }

        binding.radioSelectAll.setOnClickListener {
            val dialog = DialogTwoButton.newInstance(
                null,
                getString(R.string.txt_insert_all_photo),
                null,
                getString(R.string.cancel)
            )
            dialog.addOkListener {
                binding.loadingProgressBar.visibility = View.VISIBLE
                // The progress bar shown here stays visible until the eventFlow collector below
                // hides it.
                viewModel.selectAll(this)
            }
            dialog.show(supportFragmentManager, "AddDialog")
        }

        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            CLog.e("Caught CoroutineException $throwable")
        }
        // Every eventFlow emission hides the progress bar; the handler logs an exception thrown
        // during collection instead of letting it crash the activity.
        lifecycleScope.launch(exceptionHandler) {
            viewModel.eventFlow.collect {
                binding.loadingProgressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Binds selectedGalleries to the shortcut list. Items count as the same when their uri
     * matches, and as unchanged when they are equal.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun observeSelectedGallery() {
        val adapter = GeneralAdapter(object : DiffUtil.ItemCallback<SelectedPhoto>() {
            override fun areItemsTheSame(oldItem: SelectedPhoto, newItem: SelectedPhoto): Boolean =
                oldItem.uri == newItem.uri

            override fun areContentsTheSame(oldItem: SelectedPhoto, newItem: SelectedPhoto): Boolean =
                oldItem == newItem
        }, { viewType, viewGroup ->
            GeneralViewHolder.create(viewGroup, viewType, viewModel)
        }, {
            R.layout.layout_saved_gallery_item
        })

        binding.recyclerShortcuts.adapter = adapter
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            CLog.e("Caught CoroutineException $throwable")
        }
        lifecycleScope.launch(Dispatchers.Main + exceptionHandler) {
            viewModel.selectedGalleries
                .flowWithLifecycle(lifecycle)
                .collect { newItems ->
                    val oldItemSize = adapter.currentList.size
                    // Submits a new list instance each time, because ListAdapter-style diffing
                    // ignores a submission that is the same instance as the current list.
                    adapter.submitList(newItems.toMutableList())

                    // refresh the list and scroll to the newest item once the diff has been posted
                    launch(Dispatchers.IO + exceptionHandler) {
                        withContext(Dispatchers.Main) {
                            adapter.notifyDataSetChanged()
                            // Scrolls only when the list grew. oldItemSize is read before the
                            // submit, so going from 3 to 4 items scrolls to position 3, the last
                            // one, while a removal leaves the scroll position alone.
                            if (newItems.size > oldItemSize) {
                                binding.recyclerShortcuts.scrollToPosition(newItems.size - 1)
                            }
                        }
                    }

                    // The shortcut area is hidden while nothing is selected.
                    withContext(Dispatchers.Main.immediate) {
                        binding.fieldShortcuts.visibility = if (newItems.isEmpty()) View.GONE else View.VISIBLE
                    }
                }
        }

        Extensitons.repeatOnStarted(this) { }
    }

    /**
     * Reached only from onPermissionGranted: it attaches the first fragment, then asks the view
     * model to load the albums.
     */
    private fun showFragment() {
        initFragment()

        viewModel.fetchAlbums(this)
    }

    /**
     * Wraps the base context with the language of BaseApplication.defaultLocale before anything
     * reads resources, so strings resolve in that language.
     */
    override fun attachBaseContext(newBase: Context) {
        CLog.e("langauge ${BaseApplication.defaultLocale.language}")

        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, BaseApplication.defaultLocale.language))
    }

    /**
     * Requests one runtime permission through TedPermission. Granting shows the fragments. Denying
     * shows a two-button dialog whose OK opens this app's settings page through
     * permissionResultLauncher; returning from there checks again, so the cycle repeats until the
     * permission is granted or the dialog is cancelled.
     */
    fun checkPermission(permission: String, denyMessage: String, rationalExtra: String, okText: String) {
        TedPermission.create()
            .setPermissions(permission)
            .setPermissionListener(object : PermissionListener {
                override fun onPermissionGranted() {
                    showFragment()
                }

                override fun onPermissionDenied(deniedPermissions: List<String>?) {
                    CLog.d("permission denied : $permission")
                    val dialog = DialogTwoButton.newInstance(
                        denyMessage,
                        rationalExtra,
                        okText,
                        getString(R.string.cancel)
                    )
                    dialog.addOkListener {
                        permissionResultLauncher.launch(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
                        )
                    }
                    dialog.show(supportFragmentManager, "PermissionDialog")
                }
            })
            .check()
    }

    /**
     * Creates one photo fragment and one album fragment per call and reuses them when the bottom
     * navigation switches tabs. commitAllowingStateLoss lets each transaction go through even if
     * the state was already saved, which can happen when a permission callback arrives late.
     */
    fun initFragment(){
        CLog.d("initFragment")
        val photoFragment = GalleryPhotoFragment()
        val albumFragment = GalleryAlbumFragment()

        if (intent.getBooleanExtra("start_at_album", false)) {
            supportFragmentManager.beginTransaction().replace(binding.fieldFragment.id, albumFragment).commitAllowingStateLoss()
            binding.spinnerAlbum.visibility = View.GONE
            // Selecting the second menu item happens before the listener below is installed, so it
            // only highlights the tab and does not replace the fragment a second time.
            binding.bottomNavigation.selectedItemId = binding.bottomNavigation.menu.getItem(1).itemId
        } else {
            binding.spinnerAlbum.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction().replace(binding.fieldFragment.id, photoFragment).commitAllowingStateLoss()
        }

        // Returning true keeps the tapped item selected; any other item id leaves the current
        // fragment in place.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId){
                R.id.menu_photo ->supportFragmentManager.beginTransaction().replace(binding.fieldFragment.id, photoFragment).commitAllowingStateLoss()
                R.id.menu_album -> supportFragmentManager.beginTransaction().replace(binding.fieldFragment.id, albumFragment).commitAllowingStateLoss()
            }
            true
        }
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CLog.e("GalleryPickerActivity onCreate")

        kotlin.runCatching{
            // Derives a locale from the last dot-separated segment of the package name, but only
            // for packages that contain a fixed base substring. For a name ending in ".jp", the
            // regex captures "jp" and the function returns Locale("ja"); an unknown segment gives
            // the default locale, and a package without the substring gives null.
            fun getLocale(): Locale? {
                listOf("firstweather").forEach { packageBase ->
                    if (packageName.contains(packageBase)) {
                        val regex = "(?:.*\\.)?(\\w+)$".toRegex()
                        val matchResult = regex.find(packageName)
                        val extractedPart = matchResult?.groups?.get(1)?.value

                        return when (extractedPart) {
                            "kr" -> Locale("ko")
                            "de" -> Locale("de")
                            "en" -> Locale("en")
                            "es" -> Locale("es")
                            "fr" -> Locale("fr")
                            "it" -> Locale("it")
                            "jp" -> Locale("ja")
                            "nl" -> Locale("nl")
                            "pl" -> Locale("pl")
                            "pt" -> Locale("pt")
                            "ro" -> Locale("ro")
                            "ru" -> Locale("ru")
                            "th" -> Locale("th")
                            "vn" -> Locale("vi")
                            "ch" -> Locale("zh", "CN")
                            "cht" -> Locale("zh", "TW")
                            "tr" -> Locale("tr")
                            "id" -> Locale("id")
                            "he" -> Locale("he")
                            "sv" -> Locale("sv")
                            "ar" -> Locale("ar")

                            else -> Locale.getDefault()
                        }
                    }
                }

                return null
            }

            // Precedence is the package-derived locale, then a Locale passed in the "locale"
            // extra, then the device default.
            val locale = getLocale() ?: intent.getSerializableExtra("locale") as? Locale ?: Locale.getDefault()

            CLog.e("locale: ${Locale.getDefault()}")

            // Applied only on Android 13 and later, and only when it differs from the current
            // default; both runCatching blocks silently drop any failure.
            if (Locale.getDefault() != locale) {
                runCatching {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(locale))
                    }
                }
            }
        }

        // Packages containing a fixed substring get a fixed status bar colour with dark status
        // icons; all other packages use theme1_appbar with light icons.
        window.let { window ->
            if (packageName.contains("feelbit")) {
                window.statusBarColor = (0xFFF1EFFF).toInt()
                WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
            } else {
                window.statusBarColor = getColor(R.color.theme1_appbar)
                WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
            }
        }

        // Inflated with this activity as the lifecycle owner so data-bound views follow its
        // lifecycle; this must come before the observe calls below, which all read binding.
        binding =
            ActivityGalleryPickerBinding.inflate(LayoutInflater.from(this), null, false).apply {
                lifecycleOwner = this@GalleryPickerActivity
            }
        setContentView(binding.root)

        // Refreshes the MediaStore images collection on Android 8 and later, except that on
        // Android 8 and 9 it runs only when the read storage permission is not denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED)) {
            contentResolver?.let {
                it.refresh(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null)
            }
        }
        observeAlbums()
        observeSelectedGallery()
        observeListeners()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the system picker opens right away and allows up to 100
            // images or videos. Each uri goes to onClickItem and gets a persistable read grant so
            // it stays readable later; then the same two-mode result logic as btnComplete runs.
            // Picking nothing just finishes the activity.
            val pickMultipleMedia = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(100)){ uris ->
                if (uris.isNotEmpty()) {
                    uris.forEach { uri ->
                        CLog.i("PhotoPicker", "uri : $uri")

                        viewModel.onClickItem(uri.toString())
                        contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    CLog.d("PhotoPicker", "Number of items selected: ${uris.size}")

                    if (intent.getIntExtra("count", 100) != 100) {
                        val galleries = arrayListOf<String>()

                        for (savedGallery in viewModel.selectedGalleries.value) {
                            galleries.add(savedGallery.uri)
                        }

                        val intent = Intent()
                        intent.putStringArrayListExtra("galleryUriList", galleries)
                        CLog.d("GALLERY_PICK", "galleryUriList ")
                        setResult(RESULT_OK, intent)
                    } else {
                        viewModel.updateSelectList()
                    }

                    finish()
                } else {
                    CLog.d("PhotoPicker", "No media selected")
                    finish()
                }
            }
            pickMultipleMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
        }

        lifecycleScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
            CLog.e("Caught CoroutineException $throwable")
        }) {
            // Below Android 13, each event emission asks for the storage permission again; later
            // versions ignore emissions. Collection runs only while the activity is at least
            // STARTED, and catch drops upstream errors so the flow ends quietly.
            viewModel.event
                .flowWithLifecycle(lifecycle)
                .flowOn(Dispatchers.Default)
                .catch {  }
                .collect {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                        checkPermission(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            getString(R.string.txt_permission_require_photo_title),
                            getString(R.string.txt_permission_require_photo_desc),
                            getString(R.string.txt_do_permission)
                        )
                }
        }

        // An absent extra also reads as 100 in this check, so setMaxCount only ever receives the
        // caller's own count value.
        if (intent.getIntExtra("count", 100) != 100) {
            viewModel.setMaxCount(intent.getIntExtra("count", 5))
        }

        // Packages containing the same substring as the status bar check also get matching flat
        // backgrounds, a black close icon and black complete text.
        if (packageName.contains("feelbit")) {
            binding.root.background = ColorDrawable(0xFFF1EFFF.toInt())
            binding.view.background = ColorDrawable(0xFFF1EFFF.toInt())
            binding.fieldShortcuts.background = ColorDrawable(0xFFF1EFFF.toInt())

            binding.btnClose.setColorFilter(0xFF000000.toInt(), PorterDuff.Mode.SRC_IN)
            binding.btnComplete.setTextColor(0xFF000000.toInt())
        }
    }

    override fun onResume() {
        super.onResume()

    }
}
