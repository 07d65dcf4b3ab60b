/*
 * Checks that TransitionDialog fetches its unit's sort list from a local server and reports the
 * result to its listener. start points both the sort-list host and the SDK API URL at that server
 * before each test, and stop clears both afterwards. load builds a dialog on the application
 * context, waits up to five seconds for onLoadedAdInfo and returns what the listener received.
 */
package com.lorrera.sdk

import org.robolectric.RuntimeEnvironment
import com.lorrera.LorreraSDK
import com.lorrera.server.LorreraSortListServer
import com.lorrera.sdk.callback.iInterstitialCallback
import lib.page.core.runMainUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Lorrera interstitial loads through the sort list its server (a local stand-in) answers. */
@RunWith(RobolectricTestRunner::class)
class TransitionDialogTest {
    private lateinit var server: LorreraSortListServer

    @Before
    fun start() {
        server = LorreraSortListServer.start()
        System.setProperty("lorrera.sortlist.host", server.baseUrl())
        System.setProperty(LorreraSDK.API_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("lorrera.sortlist.host")
        System.clearProperty(LorreraSDK.API_URL_PROPERTY)
    }

    private fun load(unitId: String): List<String> {
        // A synchronised list, so entries added by the callback can be read safely by the waiting
        // loop whichever thread adds them.
        val results = java.util.Collections.synchronizedList(mutableListOf<String>())
        val dialog = TransitionDialog(RuntimeEnvironment.getApplication())
        dialog.setUnitId(unitId)
        dialog.setAdListener(object : iInterstitialCallback {
            // Each entry is loaded:info, so a successful load with empty info is recorded as
            // true:.
            override fun onLoadedAdInfo(loaded: Boolean, info: String?) { results += "$loaded:$info" }
            override fun onClickEvent(key: Key.INTERSTITIAL_KEYCODE?) {}
            override fun onOpened() {}
            override fun onFailOpened() {}
        })
        dialog.load()
        runMainUntil(5000) { results.isNotEmpty() }
        // A copy is returned, so later callbacks cannot change what the test asserts on.
        return results.toList()
    }

    @Test
    fun theSortListOfTheUnitIsMediatedAndReportedUnderItsSession() {
        // Unit 1234 with product code P7 has a one-entry sort list that names the LORRERA adapter.
        server.putSortList("1234", "P7", listOf(mapOf("adapterName" to "LORRERA", "unitId" to "u1")))
        assertEquals(listOf("true:"), load("1234"))
        // The test waits for the dsp report as well, because it may arrive after the load
        // callback.
        runMainUntil(2000) { server.getImpressions().any { it["kind"] == "dsp" } }
        val sortList = server.getImpressions().first { it["kind"] == "sortlist" }
        // In this first load of unit 1234, the sort-list report carries the session id 1234-1.
        assertEquals(mapOf("kind" to "sortlist", "mediaScriptNo" to "1234", "advrtsPrdtCode" to "P7", "sessionId" to "1234-1"), sortList)
        assertTrue(server.getImpressions().any { it["kind"] == "dsp" && it["sessionId"] == "1234-1" })
    }

    @Test
    fun aUnitWithoutASortListFailsWithTheServersMessage() {
        // The server's error text reaches the listener unchanged, after the false: prefix.
        assertEquals(listOf("false:no sort list for mediaScriptNo 9999"), load("9999"))
    }
}
