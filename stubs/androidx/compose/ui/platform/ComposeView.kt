// Stand-in for Jetpack Compose UI (androidx.compose.ui.platform.ComposeView): a real ViewGroup whose composable content adds plain Android views.
package androidx.compose.ui.platform

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.HostComposition
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Density
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Holds one composition. Content is composed when it is set (and again after it was disposed and
 * the view is attached again); it is disposed according to the [ViewCompositionStrategy].
 */
abstract class AbstractComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var composition: HostComposition? = null
    private var strategy: ViewCompositionStrategy = ViewCompositionStrategy.Default
    private var releaseStrategy: (() -> Unit)? = null

    @Composable
    abstract fun Content()

    protected open val shouldCreateCompositionOnAttachedToWindow: Boolean get() = true

    val hasComposition: Boolean get() = composition != null

    fun setViewCompositionStrategy(strategy: ViewCompositionStrategy) {
        releaseStrategy?.invoke()
        this.strategy = strategy
        releaseStrategy = strategy.installFor(this)
    }

    /** Composes now, before the view is attached. */
    fun createComposition() {
        startComposition()
    }

    fun disposeComposition() {
        composition?.dispose()
        composition = null
    }

    internal fun startComposition() {
        val c = composition ?: HostComposition(this, rootLocals()).also { composition = it }
        c.content = { Content() }
        c.compose()
    }

    /**
     * These values are read only when a composition is created, so LocalConfiguration is not
     * refreshed on a configuration change the way Compose refreshes it.
     */
    private fun rootLocals(): Map<CompositionLocal<*>, Any?> {
        val metrics = resources.displayMetrics
        return mapOf(
            LocalContext to context,
            LocalView to this,
            LocalConfiguration to resources.configuration,
            LocalDensity to Density(metrics.density, resources.configuration.fontScale),
            LocalFocusManager to ViewFocusManager(this),
            LocalSoftwareKeyboardController to ViewKeyboardController(this),
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (composition == null && shouldCreateCompositionOnAttachedToWindow) startComposition()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (strategy.disposesOnDetach) disposeComposition()
    }
}

class ComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private var content: (@Composable () -> Unit)? = null

    override val shouldCreateCompositionOnAttachedToWindow: Boolean get() = content != null

    @Composable
    override fun Content() {
        content?.invoke()
    }

    /** Sets the content and composes it: its leaves become child views of this view. */
    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        startComposition()
    }
}

/** When a ComposeView's composition is disposed. */
interface ViewCompositionStrategy {
    /** Sets the strategy up for [view]; returns what undoes that. */
    fun installFor(view: AbstractComposeView): () -> Unit

    val disposesOnDetach: Boolean get() = true

    object DisposeOnDetachedFromWindow : ViewCompositionStrategy {
        override fun installFor(view: AbstractComposeView): () -> Unit = {}
    }

    /**
     * Here every detach disposes, because no pooling container is consulted, whereas Compose keeps
     * the composition while the view is held in a pool.
     */
    object DisposeOnDetachedFromWindowOrReleasedFromPool : ViewCompositionStrategy {
        override fun installFor(view: AbstractComposeView): () -> Unit = {}
    }

    /** Without a view-tree lifecycle here, detaching from the window counts as its end. */
    object DisposeOnViewTreeLifecycleDestroyed : ViewCompositionStrategy {
        override fun installFor(view: AbstractComposeView): () -> Unit = {}
    }

    class DisposeOnLifecycleDestroyed(private val lifecycle: Lifecycle) : ViewCompositionStrategy {
        override val disposesOnDetach: Boolean get() = false

        override fun installFor(view: AbstractComposeView): () -> Unit {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) view.disposeComposition()
            }
            lifecycle.addObserver(observer)
            return { lifecycle.removeObserver(observer) }
        }
    }

    companion object {
        val Default: ViewCompositionStrategy get() = DisposeOnDetachedFromWindowOrReleasedFromPool
    }
}

private class ViewFocusManager(private val view: android.view.View) : FocusManager {
    /**
     * The force flag is ignored in this stub.
     */
    override fun clearFocus(force: Boolean) {
        view.rootView.findFocus()?.clearFocus()
        ViewKeyboardController(view).hide()
    }
}

private class ViewKeyboardController(private val view: android.view.View) : SoftwareKeyboardController {
    private val imm get() = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    override fun hide() {
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun show() {
        val target = view.rootView.findFocus() ?: view
        imm?.showSoftInput(target, 0)
    }
}
