package com.belnerex.sdk

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.belnerex.sdk.cubid.CuBidInitListener
import com.belnerex.sdk.cubid.CuBidSettings
import com.belnerex.sdk.standin.CubeXServingStandIn
import com.belnerex.sdk.standin.CubidConfigStandIn
import com.belnerex.sdk.standin.PublicIpStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper

/** The stand-in servers of one test JVM, and the settings that point the SDKs at them. */
object StandIns {
    val serving: CubeXServingStandIn = CubeXServingStandIn().start()
    val config: CubidConfigStandIn = CubidConfigStandIn().start()
    private val ip = PublicIpStandIn().start()

    init {
        System.setProperty("cubid.config.url", config.url)
        System.setProperty("cubid.config.path", "media/config")
        System.setProperty("cubex.serving.url", serving.url)
        System.setProperty("cubex.ip.url", ip.url)
    }

    fun unit(network: String, type: String, code: String, rate: Int = 100) =
        """{"network":"$network","type":"$type","code":"$code","req_rate":$rate}"""

    fun data(mdid: String, vararg units: String, keys: String = """{"cubex":"77"}""") =
        """{"ump":false,"debug":false,"store_url":"https://store.example/app","m_keys":$keys,"ads":[{"mdid":"$mdid","unit":[${units.joinToString(",")}]}]}"""

    /** Stores the config for appId and initialises CuBid through its public entry; returns the listener's answer. */
    fun init(activity: Activity, appId: String, data: String): String {
        config.put(appId, data)
        var answer: String? = null
        CuBidSettings.initialize(activity, appId, "user-1", object : CuBidInitListener {
            override fun onSuccess() { answer = "ok" }
            override fun onFailed(message: String) { answer = message }
        })
        waitFor { answer != null }
        return answer!!
    }

    fun initOk(activity: Activity, appId: String, data: String) = assertEquals("ok", init(activity, appId, data))
}

/** Runs the main looper until the condition holds (SDK work runs on background threads and posts back). */
fun waitFor(condition: () -> Boolean) {
    repeat(1000) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not reached")
}

fun <T : View> View.find(type: Class<T>): T? {
    if (type.isInstance(this)) return type.cast(this)
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(type)?.let { return it }
    return null
}

/** A host activity that reports its lifecycle, as the app's activities do. */
class HostActivity : Activity(), LifecycleOwner {
    private var state = Lifecycle.State.INITIALIZED
    override val lifecycle: Lifecycle = object : Lifecycle() {
        override fun addObserver(observer: LifecycleObserver) {}
        override fun removeObserver(observer: LifecycleObserver) {}
        override val currentState: State get() = state
    }

    override fun onResume() { super.onResume(); state = Lifecycle.State.RESUMED }
    override fun onPause() { state = Lifecycle.State.STARTED; super.onPause() }
}
