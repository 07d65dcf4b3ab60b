/*
 * Fills the app-info row of the settings screen with the icon, the app name with the installed
 * version, and a summary that announces a newer store release. bindAppInfo clears the summary and
 * starts MarketVersionChecker, which fetches the store page with Jsoup on a background thread,
 * picks a version-shaped text and hands it to onPostExecute on the main thread. onPostExecute
 * compares it with the installed version captured when the checker was built and writes the update
 * message only when the store one is newer. Tapping the row opens the store link in a new task.
 */
package lib.wordbit.setting.appinfo

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import android.view.View
import java.io.IOException
import java.util.regex.Matcher
import java.util.regex.Pattern
import lib.page.core.BaseApplication2
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.ViewExtensions
import lib.wordbit.AppManager
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.databinding.ActivitySettingBinding
import org.jsoup.Jsoup

/**
 * Setup order is listeners, then the row data and the version check, then theming.
 */
class AppInfoSub(val binding: ActivitySettingBinding) {
    init {
        setupClickListener()
        bindAppInfo()
        applyHeaderTheme()
    }

    fun applyHeaderTheme() {
        ThemeManager.applyHeaderTheme(binding.headerAppInfo)

        applyItemTheme()
    }

    fun applyItemTheme() {
        ThemeManager.applyFieldTheme(binding.itemAppInfo.root, binding.itemAppInfo.textItemSettingTitle)

        binding.itemAppInfo.textItemSettingSummary.setTextColor(ThemeManager.getSummaryTextColor())
        binding.itemAppInfo.underline.setBackgroundColor(ThemeManager.getUnderlineColor())
    }

    fun bindAppInfo() {
        binding.itemAppInfo.imageItemSettingIcon.setImageResource(R.drawable.ic_launcher)
        // For version 1.2.3 the title reads as the app name followed by " v1.2.3".
        binding.itemAppInfo.textItemSettingTitle.text = BaseApplication2.getAppContext().getString(R.string.app_name) + " v" + AppManager.getVersionName()
        // Starts empty and is filled in only when the store check returns a version newer than
        // the installed one.
        binding.itemAppInfo.textItemSettingSummary.text = ""

        checkMarketVersion()
    }

    fun setupClickListener() {
        with(ViewExtensions) {
            binding.itemAppInfo.root.onThrottleClick() {
                openMarketPage(it)
            }
        }
    }

    fun checkMarketVersion() {
        // A new checker is made on every call, because an AsyncTask instance can be executed only
        // once.
        val checker = MarketVersionChecker()
        checker.execute()
    }

    /**
     * google_url_5 링크 페이지로 이동합니다.
     */
    companion object {
        /** Setting: the store page address the version check reads, up to the package name. */
        const val KEY_STORE_PAGE_URL = "KEY_STORE_PAGE_URL"

        fun openMarketPage(view: View) {
            val uriMarket = BaseApplication2.getAppContext().getResources().getString(R.string.google_url_5)
            val uri = Uri.parse(uriMarket)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK lets the viewer activity start in its own task from the view's context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            view.context.startActivity(intent)
        }
    }

    inner class MarketVersionChecker :
            AsyncTask<Void?, Void?, String?>() {
        /**
         * Captured when the checker is constructed, so the comparison uses the version known at
         * the time bindAppInfo ran.
         */
        val currentVersion = AppManager.getVersionName()

        override fun doInBackground(vararg params: Void?): String? {
            return try {
                val doc = Jsoup
                        .connect(SharedPreferenceManager.getString(KEY_STORE_PAGE_URL, "https://play.google.com/store/apps/details?id=") + AppManager.getAppPackageName())
                        .get()
                // eq(7) keeps only the element at index 7 among those with class htlgb, so the
                // loop below runs at most once and an empty selection ends in null.
                val elements = doc.select(".htlgb").eq(7)
                val p = Pattern.compile("^[0-9]{1}.[0-9]+.[0-9]+.[0-9]+$")
                var matcher: Matcher?
                for (element in elements) {
                    val text = element.text()
                    matcher = p.matcher(text)
                    if (matcher.matches()) {
                        return text
                    }
                }
                null
            } catch (e: IOException) {
                null
            }
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Null means no version was found, so the empty summary set in bindAppInfo stays.
            if (result == null) return
            // The numeric parts are compared in order, so only a newer store version is shown.
            if (!TextUtils.equals(currentVersion, result) && isNewerVersion(result, currentVersion)) {
                // The message is the update text, then a new line holding the recent-version label
                // and the store version in parentheses.
                val message = StringBuffer()
                        .append(binding.root.context.getText(R.string.update_string))
                        .append("\n(" + BaseApplication2.getAppContext()
                                .getString(R.string.recent_version) + " : ")
                        .append(result + ")")
                binding.itemAppInfo.textItemSettingSummary.text = message.toString()
            }
        }

        private fun isNewerVersion(candidate: String, installed: String?): Boolean {
            val a = candidate.split(Regex("\\D+")).filter { it.isNotEmpty() }.map { it.toLongOrNull() ?: 0L }
            val b = (installed ?: "").split(Regex("\\D+")).filter { it.isNotEmpty() }.map { it.toLongOrNull() ?: 0L }
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrElse(i) { 0L }
                val y = b.getOrElse(i) { 0L }
                if (x != y) return x > y
            }
            return false
        }
    }
}
