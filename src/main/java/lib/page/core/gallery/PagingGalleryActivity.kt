/*
 * Shows a swipeable gallery of photo URLs passed in through the launching Intent, lets the user
 * mark photos when editing is allowed, and returns the marked URLs as the activity result.
 * onCreate reads the extras, builds PagingItem objects, seeds PagingViewModel with them and hands
 * the same list to a GeneralAdapter on a ViewPager2. Later galleryItems emissions resubmit a copy
 * to that adapter. Events from the view model's stateFlow either rebind every page or take the
 * back path, where onBackPressed gathers the picked items from the adapter's current list. A guide
 * overlay appears while a counter kept in shared preferences is below ten.
 */
package lib.page.core.gallery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.SharedPreferenceManager
import lib.page.core.databinding.ActivityPagingGalleryBinding
import lib.page.core.util.BaseCoreDialogFragment
import lib.page.core.util.CLog
import lib.page.core.util.Extensitons.repeatOnStarted
import lib.page.core.util.GeneralAdapter
import lib.page.core.util.GeneralViewHolder
import lib.page.core.util.ViewExtensions.onThrottleClick

class PagingGalleryActivity : BaseActivity2() {
    lateinit var binding: ActivityPagingGalleryBinding
    /**
     * The factory builds PagingViewModel with no arguments whatever class is asked for; the
     * unchecked cast holds only because viewModels requests PagingViewModel.
     */
    val viewModel: PagingViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PagingViewModel() as T
        }
    }
    /**
     * Nullable because it is assigned partway through onCreate; onBackPressed reads it with a safe
     * call and falls back to an empty selection.
     */
    var adapter: GeneralAdapter<PagingViewModel.PagingItem>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPagingGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The counter rises once per onCreate while it is below 10, so starting from 0 the guide
        // shows on ten creations; tapping the guide writes 10, which hides it from then on.
        if (SharedPreferenceManager.getInt("GUIDE_COUNT", 0) < 10) {
            binding.fieldGuide.visibility = View.VISIBLE
            // The delay runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // before the three seconds pass.
            lifecycleScope.launch(Dispatchers.Default) {
                delay(3000)
                // 3초 뒤에 Main 스레드로 전환해서 UI 갱신
                withContext(Dispatchers.Main) {
                    binding.fieldGuide.visibility = View.GONE
                }
            }
            SharedPreferenceManager.putInt("GUIDE_COUNT", SharedPreferenceManager.getInt("GUIDE_COUNT", 0) + 1)
        } else {
            binding.fieldGuide.visibility = View.GONE
        }

        binding.fieldGuide.onThrottleClick {
            binding.fieldGuide.visibility = View.GONE
            SharedPreferenceManager.putInt("GUIDE_COUNT", 10)

        }


        binding.btnRight.onThrottleClick {
            binding.pager.setCurrentItem(binding.pager.currentItem + 1)
        }

        binding.btnLeft.onThrottleClick {
            binding.pager.setCurrentItem(binding.pager.currentItem - 1)
        }


        // When extras are missing, the gallery starts at page 0 with no photos and nothing
        // selected, and editing is allowed.
        val startIndex = intent.getIntExtra("start_index", 0)
        val photoUrlsFromIntent = intent.getStringArrayListExtra("photo_urls") ?: arrayListOf()
        val initiallySelectedUrls = intent.getStringArrayListExtra("selected_urls")?.toSet() ?: emptySet()
        val isEditable = intent.getBooleanExtra("is_editable", true) // 전달받은 편집 가능 여부

        // PagingItem 리스트 생성
        val items = photoUrlsFromIntent.map { url ->
            val selectedState = if (isEditable) initiallySelectedUrls.contains(url) else null
            // In read-only mode the selection state is null rather than false, so these items
            // never count as picked in onBackPressed.
            PagingViewModel.PagingItem(url, selectedState,isEditable = isEditable)
        }

        // The label is one-based: a startIndex of 2 with five items shows "3 / 5".
        binding.textCount.text = "${(startIndex + 1)} / ${items.size}"


        // 만약 읽기 전용 모드이면 닫기 버튼을 표시하고 기능을 연결
        if (!isEditable) {
            binding.btnClose.visibility = View.VISIBLE
            binding.btnClose.onThrottleClick {
                finish() // 그냥 액티비티를 닫음
            }
        }

        // ViewModel에 초기 아이템 설정
        viewModel.initItems(items)

        // Items match by equality and their contents always count as changed, so every submitList
        // rebinds each matched page.
        val diffCallback = object : DiffUtil.ItemCallback<PagingViewModel.PagingItem>() {
            override fun areItemsTheSame(oldItem: PagingViewModel.PagingItem, newItem: PagingViewModel.PagingItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: PagingViewModel.PagingItem, newItem: PagingViewModel.PagingItem) = false
        }

        val general = GeneralAdapter<PagingViewModel.PagingItem>(
            diffCallback,
            { viewType, parent -> GeneralViewHolder.create(parent, viewType, viewModel) },
            { pagingItem -> R.layout.layout_paging_item }
        )

        binding.pager.adapter = general

        // The jump to startIndex happens in the commit callback and is posted to the pager, so it
        // runs after the pages exist; the move is not animated.
        general.submitList(items) {
            binding.pager.post { binding.pager.setCurrentItem(startIndex, false) }
        }

        adapter = general

        binding.pager.setPageTransformer(DepthPageTransformer())
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The total comes from the original items list, not from later adapter
                // submissions.
                binding.textCount.text = "${(position + 1)} / ${items.size}"
            }
        })

        viewModel.galleryItems.observe(this) {
            CLog.d("gallery Collected")
            // A copy is submitted, so the adapter gets a new list object on each emission.
            adapter?.submitList(it.toList()) { // submitList 완료 후,

            }
        }

        repeatOnStarted {

        }

        repeatOnStarted {
            // collectLatest drops handling of an older event when a newer one arrives; "back" uses
            // the same result path as the system back button.
            viewModel.stateFlow.collectLatest {
                when(it) {
                    "click" ->{
                        binding.pager.adapter?.notifyDataSetChanged()
                    }
                    "back" -> {
                        onBackPressed()
                    }
                }
            } // Flow 수집
        }

        val packageName = packageName

        // The settings button appears only when the app's package name starts with "feelbit".
        if (packageName.startsWith("feelbit")) {
            binding.txtDialogBtn.visibility = View.VISIBLE
            binding.txtDialogBtn.text = getString(R.string.setting_photo_btn_txt)
            binding.txtDialogBtn.onThrottleClick {
                showDialogWithReflection(supportFragmentManager)
            }
        } else {
            binding.txtDialogBtn.visibility = View.GONE
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val resultIntent = Intent()
        // Only items whose isPick is exactly true are returned; in read-only mode every item holds
        // null, so the result is an empty list that is still sent with RESULT_OK.
        val selectedUrls = adapter?.currentList?.filter { it.isPick == true }?.map { it.imageUrl } ?: emptyList()
        resultIntent.putStringArrayListExtra("selected_urls", ArrayList(selectedUrls))
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Loads the dialog class by name at runtime, calls its static no-argument newInstance and
     * shows the result; any failure, such as a missing class or a wrong type, is caught and only
     * printed.
     */
    private fun showDialogWithReflection(fragmentManager: FragmentManager) {
        try {
            val clazz = Class.forName("net.feelbit.setting.dialog.DialogMainPhotoOnOff")
            val newInstanceMethod = clazz.getDeclaredMethod("newInstance")
            val dialogInstance = newInstanceMethod.invoke(null)

            // Dialog 표시 (타입 캐스팅 후 DialogFragment의 show 메소드 호출)
            (dialogInstance as BaseCoreDialogFragment)
                .show(fragmentManager, "DialogMainPhotoOnOff")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
