package lib.wordbit.userdelivery

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import lib.page.core.BaseActivity2
import lib.page.core.user.UserContent
import lib.page.core.util.BottomSheetGalleryPicker2
import lib.page.core.util.CLog
import lib.page.core.util.CameraPreviewActivity
import lib.page.core.util.EventLogger
import lib.page.core.util.PinchZoomActivity
import lib.page.core.util.ToastUtil2
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.databinding.ActivityUserEditBinding
import lib.wordbit.popup.Popup
import lib.wordbit.utils.Extensions

/**
 * Implements OnKeyboardVisibilityListener so that KeyboardVisibleListener can call
 * onVisibilityChanged, which reloads the image when the keyboard hides.
 */
class UserEditActivity : BaseActivity2(), OnKeyboardVisibilityListener {
    /**
     * Set only by createImageFile, to the absolute path of the temp file it creates.
     */
    var imagePath: String? = null
    lateinit var binding: ActivityUserEditBinding
    /**
     * Taken from the "save_msg_require" extra; when true, saving a new entry shows a top toast
     * before the insert starts.
     */
    var finishMsgRequire = false
    var savedBitmap: Bitmap? = null
    /**
     * Holds the Uri of an image picked from the gallery. It is set back to null after a camera
     * result or a delete, so onVisibilityChanged can tell which source to reload from.
     */
    var pickImgaeAbsolutePath: Uri? = null

    /**
     * Created lazily on first use from userRepository, so that repository must be ready before any
     * save, delete or checkbox toggle touches viewModel.
     */
    val viewModel : UserContentViewModel by lazy {
        ViewModelFactory(userRepository).create(UserContentViewModel::class.java)
    }
    // ---> 커스텀 카메라
    var galleryPicker: BottomSheetGalleryPicker2? = null
    /**
     * Picker callback: a camera choice hands off to CameraPreviewActivity, while a gallery choice
     * uses only the first Uri in the list.
     */
    private val onImagesSelectedListener: BottomSheetGalleryPicker2.OnImagesSelectedListener = object :
        BottomSheetGalleryPicker2.OnImagesSelectedListener {
        override fun onImagesSelected(uris: List<*>, fromCamera: Boolean) {
            CLog.d("gmldus", "fromCamera   " + fromCamera)
            if (fromCamera) {
                val intent = Intent(this@UserEditActivity, CameraPreviewActivity::class.java)
                activityCameraResultLaunch.launch(intent)
            } else if (uris.isNotEmpty()) {
                // Writing the Uri string here makes it the activity's current image path, which
                // save and zoom later read.
                binding.imgView.contentDescription = (uris[0] as Uri).toString()
                binding.imgView.visibility = View.VISIBLE
                binding.imgDelete.visibility = View.VISIBLE
                pickImgaeAbsolutePath = uris[0] as Uri
                Glide.with(this@UserEditActivity)
                    .load(uris[0] as Uri)
                    .into(binding.imgView)
                // The add button switches to its enabled drawable to show that an image is
                // attached.
                binding.fieldAddImage.background = resources.getDrawable(R.drawable.memo_edit_plus_enable, null)
            }
        }

        // Shows a warning popup whose confirm action is a PermissionRequest bound to this
        // activity.
        override fun permissionRequest(titleRes: Int, contentRes: Int, okRes: Int) {
            Popup.showIconPopup(
                R.drawable.warning,
                titleRes,
                getString(contentRes),
                okRes,
                PermissionRequest(this@UserEditActivity)
            )
        }
    }

    /**
     * Opens the picker sheet only when none is open; the builder's dismiss callback resets
     * galleryPicker to null so the next tap can open a new one.
     */
    private fun pickFromCustomGallery() {
        // On API 26 and above, with read permission granted, asks the content resolver to refresh
        // external images so the picker lists current files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (checkSelfPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                contentResolver.refresh(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null)
            }
        }
        if (galleryPicker == null) {
            galleryPicker = BottomSheetGalleryPicker2.Builder(
                onImagesSelectedListener
            ) { galleryPicker = null }
                .peekHeight(R.dimen.peekHeight)
                .columnSize(R.dimen.columnSize)
                .setTitle(getString(R.string.select_picker)).build()
            galleryPicker?.show(supportFragmentManager, null)
        }
    }
    // <--- 커스텀 카메라

    val activityCameraResultLaunch = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ){ result ->
        if (result.resultCode == RESULT_OK) {
            // The camera screen returns the image location in "data_url". pickImgaeAbsolutePath is
            // cleared so that keyboard-hide reloads use this string instead of an older gallery
            // Uri.
            result?.data?.let { intent->
                val url = intent.getStringExtra("data_url")
                binding.imgView.contentDescription = url
                pickImgaeAbsolutePath = null
                binding.imgView.visibility = View.VISIBLE
                binding.imgDelete.visibility = View.VISIBLE
                Glide.with(binding.imgView)
                    .load(url)
                    .into(binding.imgView)
            }
            // Runs for any OK result, even when no data intent came back.
            binding.fieldAddImage.background = resources.getDrawable(R.drawable.memo_edit_plus_enable, null)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_edit)


        // A missing extra yields null, which setUserContent treats as creating a new entry.
        val userContent = Extensions.getParcelableExtraCompat(
            intent,
            "user_content",
            UserContent::class.java
        )

        finishMsgRequire = intent.getBooleanExtra("save_msg_require", false)



        // Runs after binding is assigned, because it writes into textTitle.
        applyTheme()
        setUserContent(userContent)

        // 텍스트 없고 이미지만 있는 상태에서도 세이브 가능해야 함

        binding.editView.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Save stays enabled for an empty text field as long as an image is attached; with
                // empty text and a blank description it is disabled.
                binding.btnSave.isEnabled = (s?.length != 0 || binding.imgView.contentDescription.isNotBlank())
            }
        })

        // Only one image is allowed: the picker opens only while the description is blank,
        // otherwise a limit toast appears. Save is enabled as soon as the picker opens, before any
        // image is chosen.
        binding.fieldAddImage.setOnClickListener{

            // The event name embeds the type, for example "my_delivery_todo_image_add".
            EventLogger.sendEventLog("my_delivery_${intent.getStringExtra("type") ?: "goal"}_image_add" )
            if(binding.imgView.contentDescription.isBlank()){
                pickFromCustomGallery()
                if(!binding.btnSave.isEnabled)
                    binding.btnSave.isEnabled = true
            } else {
                ToastUtil2.message( getString( R.string.picker_limit_msg))
            }
        }

        // Removing the image clears both the description and the Uri, so the entry counts as
        // having no image; save then stays enabled only if the text field has content.
        binding.imgDelete.setOnClickListener {
            binding.imgView.setImageResource( android.R.color.transparent)
            binding.imgView.contentDescription = ""
            pickImgaeAbsolutePath = null
            binding.imgView.visibility = View.GONE
            binding.imgDelete.visibility = View.GONE
            binding.fieldAddImage.background = resources.getDrawable(R.drawable.button_memo_edit_picture, null)
            if(!binding.btnSave.isEnabled)
                binding.btnSave.isEnabled = true

            if(binding.editView.text.toString().isEmpty())
                binding.btnSave.isEnabled = false
        }


        // The zoom screen gets the current image location from the clicked view's
        // contentDescription.
        binding.imgView.setOnClickListener {
            val intent = Intent(this@UserEditActivity, PinchZoomActivity::class.java)
            intent.putExtra(PinchZoomActivity.IMG_URL, it.contentDescription)
            startActivity(intent)
        }

        // Registered last, and passed userContent so the callback knows whether an existing entry
        // is being edited.
        setKeyboardVisibleListener(this, userContent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Attaches KeyboardVisibleListener to global layout events of the root layout; it reports
     * keyboard visibility changes back through the given listener.
     */
    private fun setKeyboardVisibleListener(onKeyboardVisibilityListener: OnKeyboardVisibilityListener, userContent: UserContent?) {
        val parent: ConstraintLayout = binding.fieldMother
        parent.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibleListener(parent, onKeyboardVisibilityListener, userContent))
    }

    /**
     * When the keyboard hides, the image is reloaded from the gallery Uri if one is held, or
     * otherwise from the stored string when editing. Nothing is reloaded while the keyboard shows
     * or when no image is set.
     */
    override fun onVisibilityChanged(visible: Boolean, userContent: UserContent?) {
        if (!visible) {
            CLog.d("GHLEEPP", "path -> " + pickImgaeAbsolutePath)
            if( pickImgaeAbsolutePath != null && !binding.imgView.contentDescription.isNullOrBlank()) {
                Glide.with(this@UserEditActivity)
                    .load(pickImgaeAbsolutePath)
                    .into(binding.imgView)
            } else if ( userContent != null && !binding.imgView.contentDescription.isNullOrBlank()){
                Glide.with(this@UserEditActivity)
                    .load(binding.imgView.contentDescription.toString())
                    .into(binding.imgView)
            }
        }
    }

    private fun setUserContent(userContent: UserContent?) {

        // New-entry path: the delete button is hidden and save inserts a fresh UserContent.
        if(userContent == null) {
            EventLogger.sendEventLog("my_delivery_${intent.getStringExtra("type") ?: "goal"}_add" )
            binding.btnDelete.visibility = View.GONE

            binding.btnSave.setOnClickListener {
                // Save needs text or an image; otherwise a hint toast is shown and nothing is
                // stored.
                if (binding.editView.length() > 0 || !binding.imgView.contentDescription.isNullOrBlank()) {

                    if(finishMsgRequire) {
                        CLog.e("WTFWTFWTFWTFWTFWTF")
                        ToastUtil2.messageTop( R.string.my_delivery_edit_save_toast, 0 )
                    }
                    val type = intent.getStringExtra("type") ?: "goal"
                    val newUserContent = UserContent()
                    newUserContent.type = type
                    newUserContent.content = binding.editView.text.toString()
                    newUserContent.createdTime = System.currentTimeMillis()
                    // isBookmark is the inverse of the checkbox: checked means not bookmarked, and
                    // in that case modifiedTime is also stamped.
                    newUserContent.isBookmark = !binding.checkShow.isChecked

                    if(binding.checkShow.isChecked) {
                        newUserContent.modifiedTime = System.currentTimeMillis()
                    }

                    val imgPath = binding.imgView.contentDescription.toString()

                    // With a blank path, imgUri keeps whatever default UserContent gives it.
                    if(imgPath.isNotBlank()) {
                        newUserContent.imgUri = imgPath
                    }

                    try {
                        // The insert runs on the IO dispatcher. The returned row index becomes
                        // localIdx, then the entry is returned with "is_new" true and the activity
                        // finishes on the main thread.
                        lifecycleScope.launch {

                            val index =  withContext(Dispatchers.IO) { viewModel.insertUserContent(newUserContent) }
                            newUserContent.localIdx = index.toInt()

                            CLog.w("Grace Done")

                            val intent = Intent().apply {
                                putExtra("is_new", true)
                                putExtra("user_content", newUserContent)
                            }
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        finish()
                    }
                }else {
                    ToastUtil2.message(resources.getString(R.string.hint_memo_edit))
                }
            }
        } else {
            // Edit path: the text and any stored image are prefilled from the existing entry.
            binding.editView.setText(userContent.content)
            if(userContent.imgUri.isNotBlank()){
                binding.imgView.visibility = View.VISIBLE
                binding.imgView.contentDescription = userContent.imgUri
                binding.imgDelete.visibility = View.VISIBLE
                Glide.with(this)
                    .load(userContent.imgUri)
                    .into(binding.imgView)
                binding.fieldAddImage.background = resources.getDrawable(R.drawable.memo_edit_plus_enable, null)
            }

            // Edit save changes the passed-in object in place, writes it through updateUserContent
            // and returns it without "is_new". imgUri is overwritten only while an image is shown;
            // a blank path leaves the stored value as it was.
            binding.btnSave.setOnClickListener {
                userContent.content = binding.editView.text.toString()
                if(binding.checkShow.isChecked) {
                    userContent.modifiedTime = System.currentTimeMillis()
                }
                userContent.isBookmark = !binding.checkShow.isChecked

                val imgPath = binding.imgView.contentDescription.toString()

                if(imgPath.isNotBlank()) {
                    userContent.imgUri = imgPath
                }

                viewModel.updateUserContent(userContent)

                val intent = Intent().apply {
                    putExtra("user_content", userContent)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }

        binding.btnCancel.setOnClickListener {
            finish()
        }

        // Focusing the field and requesting an implicit show opens the keyboard as the screen
        // appears.
        binding.editView.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.editView, InputMethodManager.SHOW_IMPLICIT)


        // Deletion first shows a confirmation popup; only a confirm callback with page 1 acts on
        // it.
        binding.btnDelete.setOnClickListener {

            val mode = intent.getStringExtra("type") ?: "goal"

            val type = when(mode) {
                "goal" -> resources.getString(R.string.my_delivery_main_mylist_title)
                "todo" -> resources.getString(R.string.my_delivery_main_mytodo_title)
                "wish" -> resources.getString(R.string.my_delivery_main_mywish_title)
                else -> resources.getString(R.string.my_delivery_main_mylist_title)
            }

            Popup.showConfirmPopup(
                resources.getString(R.string.setting_reset_all_dialog_description),
                object : DoOnConfirm {
                    override fun doOnConfirm(page: Int) {
                        if(page == 1) {
                            // An entry can be deleted only while isBookmark is true, that is,
                            // while the checkbox is unchecked; otherwise a toast explains the
                            // limit.
                            if (userContent?.isBookmark == false) {
                                ToastUtil2.message(getString(R.string.delivery_only_saved_write))
                            } else {
                                userContent?.let {
                                    // This is a soft delete: is_deleted is set, the entry is
                                    // written through an update, and the result carries
                                    // "is_remove" true.
                                    it.is_deleted = true
                                    viewModel.updateUserContent(it)

                                    val result = Intent()
                                    result.putExtra("user_content", it)
                                    result.putExtra("is_remove", true)
                                    this@UserEditActivity.setResult(RESULT_OK, result)
                                }
                                finish()
                            }
                        }
                    }
                }
            )
        }

        // The checkbox starts as the inverse of isBookmark; with no entry, the elvis default of
        // true leaves it unchecked.
        binding.checkShow.isChecked = !(userContent?.isBookmark ?: true)

        // Toggling the checkbox enables save when text or an image is present. For an existing
        // entry it also flips isBookmark and writes it straight through the repository on the IO
        // dispatcher. A later save sets isBookmark again from the checkbox.
        binding.checkShow.setOnCheckedChangeListener { buttonView, isChecked ->

            if(binding.editView.text.length > 0) {
                binding.btnSave.isEnabled = true
            } else {
                if(binding.imgView.contentDescription.length > 0)
                    binding.btnSave.isEnabled = true
            }
            lifecycleScope.launch(Dispatchers.IO) {

                userContent?.let{
                    it.isBookmark = !it.isBookmark
                    viewModel.getRepository().updateUserContent(it)
                }
            }
        }
    }


    /**
     * Creates an empty .jpg temp file with a timestamp prefix in the app's external pictures
     * directory and records its path in imagePath. When getExternalFilesDir returns null,
     * File.createTempFile falls back to the default temp directory.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        )

        CLog.e("File Path : ${image.absolutePath}")
        imagePath = image.absolutePath

        return image
    }

    /**
     * The title background comes from the theme and the title text depends on the type; an unknown
     * type keeps whatever text the layout set.
     */
    fun applyTheme() {
        binding.textTitle.setBackgroundColor(ThemeManager.getTitleBackgroundColor())

        when(intent.getStringExtra("type") ?: "goal") {
            "goal" -> {
                binding.textTitle.text = resources.getString(R.string.my_delivery_main_mylist_title)
            }
            "todo" -> {
                binding.textTitle.text = resources.getString(R.string.my_delivery_main_mytodo_title)
            }
            "wish" -> {
                binding.textTitle.text = resources.getString(R.string.my_delivery_main_mywish_title)
            }
        }
    }
}
