package lib.wordbit

import androidx.work.Configuration

/**
 * The manifest's application for the tests (robolectric.properties): work runs at once on the
 * thread that enqueues it, so the work the app start schedules is done before a test begins.
 */
class TestWordbitApplication : WordbitApplication(), Configuration.Provider {
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setExecutor { it.run() }.build()
}
