/*
 * A full-screen dialog that shows one image loaded from a URL, with a close button. newInstance
 * stores the URL in the arguments bundle, and onViewCreated reads it back for Glide. The style is
 * set in onCreate, and the dialog and view are built in onCreateDialog and onCreateView. onStart
 * then stretches the window to match the parent and hides the system bars.
 */
package lib.wordbit.utils

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import lib.page.core.R
import lib.wordbit.databinding.FragmentPhotoViewerDialogBinding

class PhotoViewerDialog : DialogFragment() {

    companion object {
        private const val ARG_IMAGE_URL = "image_url"

        /**
         * Callers should use this rather than the constructor, so the URL lives in the arguments
         * bundle that the fragment framework restores on recreation.
         */
        fun newInstance(imageUrl: String): PhotoViewerDialog {
            val dialog = PhotoViewerDialog()
            val args = Bundle()
            args.putString(ARG_IMAGE_URL, imageUrl)
            dialog.arguments = args
            return dialog
        }
    }

    private lateinit var binding: FragmentPhotoViewerDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // R here is lib.page.core.R, so dialog_fullscreen comes from that module, while the layout
        // below names lib.wordbit.R explicitly.
        setStyle(STYLE_NO_TITLE, R.style.dialog_fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog with no title and a transparent window background, so only the inflated
        // layout is visible.
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the DialogFragment attaches the returned root to the
        // dialog itself.
        binding = DataBindingUtil.inflate(
            inflater,
            lib.wordbit.R.layout.fragment_photo_viewer_dialog,
            container,
            false
        )
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // On API 30 and later, the dialog window's insets controller hides the bars. Older
        // versions set legacy flags on the hosting activity's decor view instead of the dialog's.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog?.window?.insetsController?.hide(WindowInsets.Type.systemBars())
        } else {
            activity?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument yields null, which is passed to Glide unchanged.
        val imageUrl = arguments?.getString(ARG_IMAGE_URL)
        Glide.with(this)
            .load(imageUrl)
            .into(binding.imageView)

        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }
}
