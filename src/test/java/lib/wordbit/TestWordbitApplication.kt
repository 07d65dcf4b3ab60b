package lib.wordbit

import androidx.work.Configuration
import lib.page.core.ad.BannerIdHandler

/**
 * The manifest's application for the tests (robolectric.properties): work runs at once on the
 * thread that enqueues it, so the work the app start schedules is done before a test begins, and
 * the ad list refresh timer of the previous test's app start is stopped before this one starts.
 */
class TestWordbitApplication : WordbitApplication(), Configuration.Provider {
    override fun onCreate() {
        BannerIdHandler.instance?.stopRefreshTimer()
        super.onCreate()
    }

    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setExecutor { it.run() }.build()
}
