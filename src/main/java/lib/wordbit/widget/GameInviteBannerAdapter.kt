/*
 * Binds each GameBannerItem to one inflated banner page and logs a click event for that page.
 * getItemCount and getRealCount both return the list size, so the pager has exactly one page per
 * item and no extra copies.
 */
package lib.wordbit.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.util.EventLogger
import lib.wordbit.databinding.ItemGameInviteBannerBinding

/** The pages of the game-invite banner; a tap on a page is logged under the banner's [tag]. */
class GameInviteBannerAdapter(
    private val items: List<GameBannerItem>,
    private val tag: String
) : RecyclerView.Adapter<GameInviteBannerAdapter.PageHolder>() {

    class PageHolder(val binding: ItemGameInviteBannerBinding) : RecyclerView.ViewHolder(binding.root)

    /** The number of different pages. */
    fun getRealCount(): Int = items.size

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(ItemGameInviteBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // position indexes items directly; a position past the end of the list would throw.
        val item = items[position]
        with(holder.binding) {
            root.setBackgroundResource(item.bg)
            fieldInside.setBackgroundResource(item.bgInside)
            textBannerTitle.text = item.title
            textBannerDesc.text = item.desc
            imgBanner.setImageResource(item.image)
            // The event name joins tag and adapter position. For example, tag home and position 2
            // give game_invite_banner_click_home_2.
            root.setOnClickListener { EventLogger.sendEventLog("game_invite_banner_click_${tag}_$position") }
        }
    }
}
