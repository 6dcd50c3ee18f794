package app.audio

import android.content.Context
import android.content.SharedPreferences
import module.base.BaseApp

/**
 * The app's key-value store (one SharedPreferences file). A value reads back as the type it was
 * stored with; a missing key reads as the given default.
 */
object SpUtils {

    private val sp: SharedPreferences
        get() = BaseApp.get().getSharedPreferences("sp", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: String, def: T): T = (sp.all[key] ?: def) as T

    /** The stored value of any type, or null. */
    operator fun get(key: String, def: Nothing?): Any? = sp.all[key]

    /** Strings, Int, Long, Float and Boolean keep their type; other values are stored as text; null removes the key. */
    fun put(key: String, value: Any?) {
        sp.edit().apply {
            when (value) {
                null -> remove(key)
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                else -> putString(key, value.toString())
            }
        }.apply()
    }

    operator fun set(key: String, value: Any?) = put(key, value)

    fun remove(key: String) = sp.edit().remove(key).apply()

    fun getValue(key: String, def: Long): Long = get(key, def)

    fun putValue(key: String, value: Long) = put(key, value)

    fun getBoolean(key: String): Boolean = get(key, false)

    fun putBoolean(key: String, value: Boolean) = put(key, value)
}
