/*
 * Shows a guide dialog with the match tutorial image and a close button, first switching the
 * locale to the language in the app settings.
 */
package lib.wordbit.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import lib.page.core.util.BaseCoreDialogFragment
import lib.wordbit.AppManager
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.databinding.DialogMatchGuideBinding
import lib.wordbit.utils.Util

class DialogMatchGuide() : BaseCoreDialogFragment() {

    lateinit var binding: DialogMatchGuideBinding

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Runs before inflation so the layout's strings resolve in the chosen language.
        Util.updateLocale(context, AppManager.getSettings().getLanguage())

        // 바인딩 객체 초기화
        binding = DialogMatchGuideBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyTheme()

        binding.btnClose.setOnClickListener {
            dismiss()
        }
        // Glide is tied to this fragment's lifecycle, so the load is dropped once the dialog is
        // destroyed.
        Glide.with(this).load(R.drawable.match_tutorial).into(binding.imgNotice);

    }

    fun applyTheme() {
        ThemeManager.applyCloseButtonTheme(binding.btnClose)
    }

}
