// Stand-in for Jetpack Compose foundation lazy lists (androidx.compose.foundation.lazy): every item shown in a scroll view; LazyListState scrolls it.
package androidx.compose.foundation.lazy

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LinearArrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.rememberScrollContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.gravityOf
import androidx.compose.ui.node.BoxLayout
import androidx.compose.ui.node.NoOpElement
import androidx.compose.ui.node.SizeElement
import androidx.compose.ui.node.composition
import androidx.compose.ui.node.emit
import androidx.compose.ui.node.hostContext
import androidx.compose.ui.node.px
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import java.lang.ref.WeakReference

@Stable
interface LazyItemScope {
    fun Modifier.fillParentMaxSize(fraction: Float = 1f): Modifier = this.then(SizeElement(fillWidth = fraction, fillHeight = fraction))
    fun Modifier.fillParentMaxWidth(fraction: Float = 1f): Modifier = this.then(SizeElement(fillWidth = fraction))
    fun Modifier.fillParentMaxHeight(fraction: Float = 1f): Modifier = this.then(SizeElement(fillHeight = fraction))
    /**
     * All three specs are ignored, so items never animate here; Compose uses them to fade items in
     * and out and to animate their moves.
     */
    fun Modifier.animateItem(fadeInSpec: Any? = null, placementSpec: Any? = null, fadeOutSpec: Any? = null): Modifier =
        this.then(NoOpElement("animateItem"))
}

internal object LazyItemScopeInstance : LazyItemScope

interface LazyListScope {
    fun item(key: Any? = null, contentType: Any? = null, content: @Composable LazyItemScope.() -> Unit)

    fun items(
        count: Int,
        key: ((index: Int) -> Any)? = null,
        contentType: (index: Int) -> Any? = { null },
        itemContent: @Composable LazyItemScope.(index: Int) -> Unit,
    )
}

/**
 * contentType is never passed on, here or in the overloads below, and LazyListContent ignores it
 * too; Compose uses it to reuse compositions between items of the same type.
 */
fun <T> LazyListScope.items(
    items: List<T>,
    key: ((item: T) -> Any)? = null,
    contentType: (item: T) -> Any? = { null },
    itemContent: @Composable LazyItemScope.(item: T) -> Unit,
) = this.items(items.size, key?.let { k -> { i: Int -> k(items[i]) } }) { itemContent(items[it]) }

fun <T> LazyListScope.items(
    items: Array<T>,
    key: ((item: T) -> Any)? = null,
    contentType: (item: T) -> Any? = { null },
    itemContent: @Composable LazyItemScope.(item: T) -> Unit,
) = this.items(items.size, key?.let { k -> { i: Int -> k(items[i]) } }) { itemContent(items[it]) }

fun <T> LazyListScope.itemsIndexed(
    items: List<T>,
    key: ((index: Int, item: T) -> Any)? = null,
    contentType: (index: Int, item: T) -> Any? = { _, _ -> null },
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
) = this.items(items.size, key?.let { k -> { i: Int -> k(i, items[i]) } }) { itemContent(it, items[it]) }

private class LazyListContent : LazyListScope {
    class Entry(val key: Any?, val content: LazyItemScope.() -> Unit)

    val entries = ArrayList<Entry>()

    override fun item(key: Any?, contentType: Any?, content: @Composable LazyItemScope.() -> Unit) {
        entries.add(Entry(key, content))
    }

    override fun items(
        count: Int,
        key: ((index: Int) -> Any)?,
        contentType: (index: Int) -> Any?,
        itemContent: @Composable LazyItemScope.(index: Int) -> Unit,
    ) {
        for (i in 0 until count) entries.add(Entry(key?.invoke(i)) { itemContent(i) })
    }
}

class LazyListItemInfo internal constructor(val index: Int, val key: Any, val offset: Int, val size: Int)

class LazyListLayoutInfo internal constructor(
    val visibleItemsInfo: List<LazyListItemInfo>,
    val totalItemsCount: Int,
    val viewportStartOffset: Int,
    val viewportEndOffset: Int,
)

/** The scroll position of a lazy list, read from and applied to the scroll view showing it. */
@Stable
class LazyListState(firstVisibleItemIndex: Int = 0, firstVisibleItemScrollOffset: Int = 0) {
    private val firstIndex = mutableIntStateOf(firstVisibleItemIndex)
    private val firstOffset = mutableIntStateOf(firstVisibleItemScrollOffset)
    private var container: WeakReference<FrameLayout>? = null
    private var itemViews: List<View> = emptyList()
    private var keys: List<Any> = emptyList()
    private var vertical = true
    private var reverse = false
    private var pending: Pair<Int, Int>? = if (firstVisibleItemIndex > 0 || firstVisibleItemScrollOffset > 0) {
        firstVisibleItemIndex to firstVisibleItemScrollOffset
    } else {
        null
    }

    val firstVisibleItemIndex: Int get() = firstIndex.intValue
    val firstVisibleItemScrollOffset: Int get() = firstOffset.intValue
    /**
     * Always false in this stub; in Compose it is true while a scroll or fling is running.
     */
    val isScrollInProgress: Boolean get() = false
    val canScrollForward: Boolean
        get() = container?.get()?.let { if (vertical) it.canScrollVertically(1) else it.canScrollHorizontally(1) } ?: false
    val canScrollBackward: Boolean
        get() = container?.get()?.let { if (vertical) it.canScrollVertically(-1) else it.canScrollHorizontally(-1) } ?: false

    /**
     * viewportStartOffset here is the current scroll position and viewportEndOffset that plus the
     * view's size, so both move with scrolling, unlike Compose, where they mark fixed viewport
     * bounds.
     */
    val layoutInfo: LazyListLayoutInfo
        get() {
            firstIndex.intValue
            val c = container?.get()
            val start = c?.let { if (vertical) it.scrollY else it.scrollX } ?: 0
            val end = start + (c?.let { if (vertical) it.height else it.width } ?: 0)
            val visible = itemViews.mapIndexedNotNull { i, v ->
                val pos = if (vertical) v.top else v.left
                val size = if (vertical) v.height else v.width
                if (c == null || (pos + size > start && pos < end)) LazyListItemInfo(i, keys[i], pos - start, size) else null
            }
            return LazyListLayoutInfo(visible, itemViews.size, start, end)
        }

    internal fun attach(view: FrameLayout, items: List<View>, itemKeys: List<Any>, vertical: Boolean, reverse: Boolean) {
        val first = container?.get() !== view
        container = WeakReference(view)
        itemViews = items
        keys = itemKeys
        this.vertical = vertical
        this.reverse = reverse
        if (first) {
            view.setOnScrollChangeListener { _, _, _, _, _ -> track() }
            view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> pending?.let { (i, o) -> apply(i, o) } }
            if (reverse && pending == null) pending = 0 to 0
        }
        pending?.let { (i, o) -> view.post { apply(i, o) } }
    }

    private fun track() {
        val c = container?.get() ?: return
        val pos = if (vertical) c.scrollY else c.scrollX
        var index = 0
        itemViews.forEachIndexed { i, v -> if ((if (vertical) v.top else v.left) <= pos) index = i }
        if (reverse) index = itemViews.indices.lastOrNull { i -> itemViews[i].let { if (vertical) it.bottom else it.right } >= pos + (if (vertical) c.height else c.width) } ?: 0
        firstIndex.intValue = index
        firstOffset.intValue = itemViews.getOrNull(index)?.let { pos - (if (vertical) it.top else it.left) }?.coerceAtLeast(0) ?: 0
    }

    private fun apply(index: Int, offset: Int) {
        val c = container?.get()
        val item = itemViews.getOrNull(index.coerceAtMost(itemViews.lastIndex))
        if (c == null || item == null || !c.isLaidOut || c.isLayoutRequested) {
            pending = index to offset
            return
        }
        pending = null
        val target = if (reverse) {
            (if (vertical) item.bottom - c.height else item.right - c.width) - offset
        } else {
            (if (vertical) item.top else item.left) + offset
        }
        if (vertical) c.scrollTo(0, target.coerceAtLeast(0)) else c.scrollTo(target.coerceAtLeast(0), 0)
        track()
    }

    suspend fun scrollToItem(index: Int, scrollOffset: Int = 0) {
        firstIndex.intValue = index
        firstOffset.intValue = scrollOffset
        apply(index, scrollOffset)
    }

    /**
     * Jumps at once through scrollToItem, while Compose animates the scroll.
     */
    suspend fun animateScrollToItem(index: Int, scrollOffset: Int = 0) = scrollToItem(index, scrollOffset)

    /**
     * Always returns the requested value, even when the scroll view stops short at an edge, while
     * Compose returns the distance actually consumed.
     */
    suspend fun scrollBy(value: Float): Float {
        container?.get()?.let { if (vertical) it.scrollBy(0, value.toInt()) else it.scrollBy(value.toInt(), 0) }
        track()
        return value
    }
}

@Composable
fun rememberLazyListState(initialFirstVisibleItemIndex: Int = 0, initialFirstVisibleItemScrollOffset: Int = 0): LazyListState =
    remember { LazyListState(initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset) }

@Composable
fun LazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit,
) {
    // userScrollEnabled is never read here or in LazyRow, while Compose blocks touch scrolling
    // when it is false.
    lazyList(true, modifier, state, contentPadding, reverseLayout, verticalArrangement as? LinearArrangement, gravityOf(horizontalAlignment), content)
}

@Composable
fun LazyRow(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    horizontalArrangement: Arrangement.Horizontal = if (!reverseLayout) Arrangement.Start else Arrangement.End,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    userScrollEnabled: Boolean = true,
    content: LazyListScope.() -> Unit,
) {
    lazyList(false, modifier, state, contentPadding, reverseLayout, horizontalArrangement as? LinearArrangement, gravityOf(verticalAlignment), content)
}

private fun lazyList(
    vertical: Boolean,
    modifier: Modifier,
    state: LazyListState,
    contentPadding: PaddingValues,
    reverse: Boolean,
    arrangement: LinearArrangement?,
    crossGravity: Int,
    content: LazyListScope.() -> Unit,
) {
    val context = hostContext()
    val container = rememberScrollContainer(vertical, null)
    container.clipToPadding = false
    emit(container, modifier)
    val list = LinearLayout(context)
    list.orientation = if (vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
    list.setPadding(
        contentPadding.calculateLeftPadding(LayoutDirection.Ltr).px(context),
        contentPadding.calculateTopPadding().px(context),
        contentPadding.calculateRightPadding(LayoutDirection.Ltr).px(context),
        contentPadding.calculateBottomPadding().px(context),
    )
    // Of the arrangement only its spacing is applied below; its gravity along the axis and any
    // SpaceBetween, SpaceAround or SpaceEvenly spreading are dropped, whereas Compose places items
    // by them.
    if (crossGravity != -1) list.gravity = crossGravity
    arrangement?.spacing?.let { space ->
        if (space.value > 0f) {
            list.dividerDrawable = android.graphics.drawable.GradientDrawable().apply {
                setColor(0)
                if (vertical) setSize(1, space.px(context)) else setSize(space.px(context), 1)
            }
            list.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }
    }
    container.addView(
        list,
        FrameLayout.LayoutParams(
            if (vertical) FrameLayout.LayoutParams.MATCH_PARENT else FrameLayout.LayoutParams.WRAP_CONTENT,
            if (vertical) FrameLayout.LayoutParams.WRAP_CONTENT else FrameLayout.LayoutParams.MATCH_PARENT,
        ),
    )
    val entries = LazyListContent().apply(content).entries
    val itemViews = ArrayList<View>(entries.size)
    val keys = ArrayList<Any>(entries.size)
    entries.forEachIndexed { index, entry ->
        val box = BoxLayout(context)
        val key: Any = entry.key ?: index
        composition().withKey(key) {
            composition().withParent(box) { entry.content(LazyItemScopeInstance) }
        }
        itemViews.add(box)
        keys.add(key)
    }
    val order = if (reverse) itemViews.asReversed() else itemViews
    order.forEach {
        list.addView(
            it,
            LinearLayout.LayoutParams(
                if (vertical) LinearLayout.LayoutParams.MATCH_PARENT else LinearLayout.LayoutParams.WRAP_CONTENT,
                if (vertical) LinearLayout.LayoutParams.WRAP_CONTENT else LinearLayout.LayoutParams.MATCH_PARENT,
            ),
        )
    }
    state.attach(container, itemViews, keys, vertical, reverse)
}
