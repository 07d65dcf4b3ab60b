/*
 * Shows a four-page game banner in a ViewPager2 with an indicator and advances it automatically
 * every four seconds. The constructor builds the page list and adapter and wires a page-change
 * callback that stops auto-paging while the user drags and restarts it once scrolling settles.
 * startPaging launches the paging coroutine and stores it in job, which stopPaging and the detach
 * listener cancel and the attach listeners restart. Pages are changed on the main thread even
 * though the loop runs on Dispatchers.Default.
 */
package lib.wordbit.widget

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.receiveAsFlow
import lib.page.core.util.CLog
import lib.wordbit.R
import lib.wordbit.databinding.LayoutGameInviteBannerBinding

/**
 * 게임초대 배너
 */
class GameInviteBanner : LinearLayout {

    /**
     * Set once in the constructor; the methods read it through ?., let or apply, so they do
     * nothing while it is null.
     */
    var binding: LayoutGameInviteBannerBinding? = null

    /**
     * 사용자가 드래그 중인지 여부
     */
    var isUserDragging = false
    /**
     * Handle of the current paging coroutine; startPaging overwrites it, and stopPaging and the
     * detach listener cancel it, after which isActive reads false.
     */
    var job: Job? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated with attachToParent false and added explicitly by addView further down, after
        // the pager and indicator are set up.
        binding = LayoutGameInviteBannerBinding.inflate(LayoutInflater.from(this.context), this, false)

        binding?.also { b ->
            // 리스트
            val pageItemList = listOf(
                GameBannerItem(
                    R.drawable.choose_game_infinite_background,
                    R.drawable.choose_game_infinity_background_inside,
                    this.context.getString(R.string.game_choose_game_infinite),
                    this.context.getString(R.string.game_choose_game_infinite_desc),
                    R.drawable.img_choose_game_infinite
                ),
                GameBannerItem(
                    R.drawable.choose_game_time_attack_background,
                    R.drawable.choose_game_time_attack_background_inside,
                    this.context.getString(R.string.game_choose_game_time_attack),
                    this.context.getString(R.string.game_choose_game_time_attack_desc),
                    R.drawable.img_choose_game_rocket
                ),
                GameBannerItem(
                    R.drawable.choose_game_waddle_background,
                    R.drawable.choose_game_waddle_background_inside,
                    this.context.getString(R.string.game_choose_game_waddle),
                    this.context.getString(R.string.game_choose_game_waddle_desc),
                    R.drawable.img_choose_game_waddle
                ),
                GameBannerItem(
                    R.drawable.choose_game_common_mistakes_background,
                    R.drawable.choose_game_common_mistakes_background_inside,
                    this.context.getString(R.string.txt_common_mistakes),
                    this.context.getString(R.string.txt_common_mistakes_desc),
                    R.drawable.img_choose_game_common_mistakes
                )
            )
            // 페이저
            b.pager.apply {
                // The view's tag goes to the adapter as a string; with no tag, Kotlin's nullable
                // toString yields "null".
                val pagerAdapter = GameInviteBannerAdapter(pageItemList, this@GameInviteBanner.tag.toString())
                adapter = pagerAdapter
            }

            // 인디케이터
            b.indicator.setupWithViewPager(b.pager, pageItemList.size, 0)

            // A drag sets isUserDragging and cancels auto-paging; the next IDLE restarts it only
            // when a drag came first, so settling after an automatic setCurrentItem does not
            // launch another job.
            b.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    when (state) {
                        ViewPager2.SCROLL_STATE_DRAGGING -> {
                            CLog.e("${this@GameInviteBanner} State Dragging")
                            isUserDragging = true
                            stopPaging()
                        }

                        ViewPager2.SCROLL_STATE_IDLE -> {
                            if (isUserDragging) {
                                startPaging()
                            }
                            isUserDragging = false
                        }
                    }
                }
            })
            this.addView(b.root)

            // 소생명주기를 고려한다.
            if (this.isAttachedToWindow) {
                this.startPaging()
            } else {
                this.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        removeOnAttachStateChangeListener(this)
                        startPaging()
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                    }

                })
            }
            if(this.isAttachedToWindow) {
                CLog.e("call doOnDetach : ${job}")
                job?.cancel()
            } else {
                // Paging is cancelled on every detach and started again on re-attachment.
                this.addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // The isActive check keeps a second paging job from starting while one is
                        // still running, such as one the one-shot listener above may have just
                        // launched.
                        if (job?.isActive != true) startPaging()
                    }
                    override fun onViewDetachedFromWindow(v: View) {
                        CLog.e("call doOnDetach : ${job}")
                        job?.cancel()
                    }

                })

            }

        }

    }

    /**
     * Walks the ContextWrapper chain through baseContext until an AppCompatActivity turns up and
     * returns null when the chain ends first; as a member extension it is usable only inside this
     * class.
     */
    fun Context.findActivity(): AppCompatActivity? {
        var c: Context? = this
        while (c is ContextWrapper) {
            if (c is AppCompatActivity) {
                return c
            }
            c = c.baseContext
        }
        return null
    }

    /**
     * 도움말 숨기기
     */
    fun hideTooltip() {
        binding?.tooltip?.visibility = GONE
    }

    /**
     * 인디케이터 새로고침
     */
    fun refreshIndicator() {
        // Sets a white title and selected dot with translucent white for the others, then rebuilds
        // the indicator from getRealCount, or with zero dots when the adapter is not a
        // GameInviteBannerAdapter.
        binding?.apply {
            this.textTitle.setTextColor(Color.WHITE)

            this.indicator.setIndicatorColor(
                ContextCompat.getColor(
                    this.root.context,
                    lib.wordbit.R.color.white_alpha_20
                )
            )
            this.indicator.setSelectedIndicatorColor(Color.WHITE)

            // 인디케이터
            val adapter = this.pager.adapter as? GameInviteBannerAdapter
            this.indicator.setupWithViewPager(this.pager, adapter?.getRealCount() ?: 0, 0)
        }
    }

    /**
     * paging 시작
     */
    fun startPaging() {
        // Prefers the view tree's lifecycle owner and falls back to the hosting activity; when
        // neither is found nothing is launched and job keeps its old value.
        CLog.d("startPaging")
        val lifecycleOwner = ViewTreeLifecycleOwner.get(this)
        if (lifecycleOwner != null) {
            CLog.w("has LifecycleOwner")
            job = lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                binding?.let { b ->
                    // 4초마다 다음 페이지로 이동
                    ticker(4000, 0, coroutineContext).receiveAsFlow().flowWithLifecycle(lifecycleOwner.lifecycle)
                        .collect {
                            // The ticker has zero initial delay, so it emits at once and then
                            // every 4000 ms; flowWithLifecycle, at its default STARTED state,
                            // pauses collection while the owner is below STARTED.
                            CLog.w("running Coroutine :${job}")
                            try {
                                if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                                    // ViewPager2 must be touched on the main thread, so each step
                                    // hops from Default to Main.
                                    withContext(Dispatchers.Main) {
                                        // 다음 페이지  가능 여부

                                        if ((b.pager.adapter?.itemCount ?: 0) <= (b.pager.currentItem + 1)) {
                                            // Wraps at the end: with 4 items and currentItem 3, 4
                                            // <= 4 holds, so it smooth-scrolls back to 0; at
                                            // currentItem 1, 4 <= 2 fails and it moves to 2. A
                                            // null adapter counts as 0 items and always lands on
                                            // 0.
                                            b.pager.setCurrentItem(0, true)
                                        } else {
                                            b.pager.setCurrentItem(b.pager.currentItem + 1)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // A failure on one tick is printed, and the loop carries on with
                                // the next tick.
                                e.printStackTrace()
                            }
                        }


                }
            }
        } else {
            // LifecycleOwner 가 없으면 액티비티 생명주기를 사용한다.
            context.findActivity()?.let { activity ->
                job = activity.lifecycle.coroutineScope.launch(Dispatchers.Default) {
                    // In the activity fallback the scope is cancelled when the activity is
                    // destroyed, and unlike the ticker branch this loop has no STARTED gate.
                    binding?.let { b ->
                        while (this.isActive) {
                            // The delay comes before the move, so the first page change here
                            // happens four seconds after start rather than at once.
                            delay(4000)

                            CLog.v("run paging : ${job}")
                            try {
                                withContext(Dispatchers.Main) {
                                    // 다음 페이지  가능 여부
                                    if ((b.pager.adapter?.itemCount
                                            ?: 0) <= (b.pager.currentItem + 1)
                                    ) {
                                        b.pager.setCurrentItem(0, true)
                                    } else {
                                        b.pager.setCurrentItem(b.pager.currentItem + 1)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                CLog.v("job is ${job}")
            }

        }
    }

    /**
     * paging 멈추기
     */
    fun stopPaging() {
        // Cancels without clearing job, so a later job?.isActive check reads false and lets the
        // re-attach listener restart paging.
        job?.cancel()
    }
}
