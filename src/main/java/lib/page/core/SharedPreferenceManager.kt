/*
 * Keeps the app's settings in one private SharedPreferences file, named after the package plus
 * "_preferences", behind static getters and setters that Kotlin and Java callers use by key. Every
 * call reaches the file through BaseApplication2's application context, so nothing here works
 * before BaseApplication2.onCreate has set its instance. The writers (set*, put*, set and
 * saveUserSharedData) end in apply, which changes the in-memory values at once and writes to disk
 * in the background. The readers return the given default when the key is absent.
 */
package lib.page.core

import android.content.Context
import android.content.SharedPreferences

/** The app's settings store: one SharedPreferences file of the application. */
object SharedPreferenceManager {

    /**
     * The file is looked up again on each access instead of being cached; MODE_PRIVATE limits it
     * to this app.
     */
    private val prefs: SharedPreferences
        get() = BaseApplication2.getAppContext()
            .getSharedPreferences(BaseApplication2.getAppContext().packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    @JvmStatic
    fun setBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    /**
     * The put*, set(key, …) and saveUserSharedData forms are aliases that end in the same set*
     * write.
     */
    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = setBoolean(key, value)

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    @JvmStatic
    fun setInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    @JvmStatic
    fun putInt(key: String, value: Int) = setInt(key, value)

    @JvmStatic
    fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)

    @JvmStatic
    fun setLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    @JvmStatic
    fun putLong(key: String, value: Long) = setLong(key, value)

    @JvmStatic
    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    @JvmStatic
    fun setString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    @JvmStatic
    fun putString(key: String, value: String?) = setString(key, value)

    @JvmStatic
    fun remove(key: String) = prefs.edit().remove(key).apply()

    /**
     * The overload is chosen by the default's type: get(key, false) reads a Boolean and get(key,
     * 0) an Int, while a Long default such as 0L matches neither and needs getLong.
     */
    @JvmStatic
    fun get(key: String, defValue: Boolean): Boolean = getBoolean(key, defValue)

    @JvmStatic
    fun get(key: String, defValue: Int): Int = getInt(key, defValue)

    @JvmStatic
    fun set(key: String, value: Boolean) = setBoolean(key, value)

    @JvmStatic
    fun set(key: String, value: Int) = setInt(key, value)

    /**
     * The elvis operator turns a null result into defValue, so the result is never null, unlike
     * getString.
     */
    @JvmStatic
    fun getUserExtraData(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    @JvmStatic
    fun getUserSharedData(key: String, defValue: Int): Int = getInt(key, defValue)

    @JvmStatic
    fun getUserSharedData(key: String, defValue: Long): Long = getLong(key, defValue)

    @JvmStatic
    fun saveUserSharedData(key: String, value: Int) = setInt(key, value)

    @JvmStatic
    fun saveUserSharedData(key: String, value: Long) = setLong(key, value)
}
