/*
 * Turns call-state changes from the telephony service into four events on a listener: idle,
 * hang-up, ringing and off-hook. It offers two lazily created receivers, a TelephonyCallback and
 * an older PhoneStateListener. Both compare each new state with the last one kept in crrState, so
 * they share that history. The StateListener is held in the companion, so every instance reports
 * to whichever listener was passed to getInstance last.
 */
package lib.page.core.util

import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyCallback.CallStateListener
import android.telephony.TelephonyManager

class PhoneStateUtil {
    val CALL_OUT_GOING = 1001

    /**
     * The last state seen, starting at idle; it is what separates a hang-up from a plain idle
     * report.
     */
    var crrState = TelephonyManager.CALL_STATE_IDLE

    var telephonyCallback: TelephonyCallback? = null
    var phoneStateListener: PhoneStateListener? = null

    /**
     * The callback is built on the first call and cached; later calls return the same object.
     */
    fun getCallback(): TelephonyCallback {
        if (telephonyCallback == null) {
            telephonyCallback = object : TelephonyCallback(),
                CallStateListener {
                override fun onCallStateChanged(state: Int) {
                    when (state) {
                        TelephonyManager.CALL_STATE_IDLE -> {
                            // Going idle after an off-hook state means the call has ended
                            if (crrState == TelephonyManager.CALL_STATE_OFFHOOK) {
                                CLog.d("DEBUG_PHONE", "CALL_STATE_IDLE")
                                stateListener?.onHangUp()
                            } else {
                                stateListener?.onIdle()
                            }
                            crrState = state
                        }
                        TelephonyManager.CALL_STATE_RINGING -> {
                            stateListener?.onRinging()
                            crrState = state
                        }
                        TelephonyManager.CALL_STATE_OFFHOOK -> {
                            stateListener?.onOffHook()
                            crrState = state
                        }
                    }
                }
            }
        }
        return telephonyCallback!!
    }

    /**
     * Same state mapping as getCallback, for the older listener API; the phone number is passed to
     * the superclass and otherwise unused.
     */
    @Suppress("DEPRECATION")
    fun getListenr(): PhoneStateListener {
        if (phoneStateListener == null) {
            phoneStateListener = object : PhoneStateListener() {
                @Deprecated("Deprecated in Java")
                override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                    super.onCallStateChanged(state, phoneNumber)
                    when (state) {
                        TelephonyManager.CALL_STATE_IDLE -> {
                            // Ringing then idle, as with a missed or rejected call, gives onIdle,
                            // because only off-hook then idle counts as a hang-up.
                            if (crrState == TelephonyManager.CALL_STATE_OFFHOOK) {
                                stateListener?.onHangUp()
                            } else {
                                stateListener?.onIdle()
                            }
                            crrState = state
                        }
                        TelephonyManager.CALL_STATE_RINGING -> {
                            stateListener?.onRinging()
                            crrState = state
                        }
                        TelephonyManager.CALL_STATE_OFFHOOK -> {
                            stateListener?.onOffHook()
                            crrState = state
                        }
                    }
                }
            }
        }
        return phoneStateListener!!
    }

    companion object {
        var util: PhoneStateUtil? = null
        var stateListener: StateListener? = null

        /**
         * Keeps one shared instance and swaps in the given listener on every call, replacing any
         * earlier one.
         */
        fun getInstance(listenr: StateListener): PhoneStateUtil {
            if (util == null) {
                util = PhoneStateUtil()
            }
            stateListener = listenr
            return util!!
        }
    }

    interface StateListener {
        fun onIdle()
        fun onHangUp()
        fun onRinging()
        fun onOffHook()
    }
}
