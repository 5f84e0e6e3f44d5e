/*
 * Wraps SharedPreferences to read and write strings, ints, longs, floats and booleans, in either a
 * default file or a named one. init must run first to store the application context. Until then,
 * every getter returns its default and every setter returns null without writing. Each method
 * without a repo argument delegates to its Repo form, and all Repo forms go through getRepo.
 */
package com.bytedance.minigame.transfer.sdk.api.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

object CacheDataUtils {

    private var appContext: Application? = null
    /**
     * Name of the preferences file used by the methods that take no repo argument.
     */
    private const val REPO_NAME = "sp_minigame_transfer_sdk_api"

    fun init(context: Context) {
        // The cast throws ClassCastException if applicationContext is not an Application.
        appContext = context.applicationContext as Application
    }

    fun getString(key: String, defValue: String = ""): String {
        return getStringRepo(REPO_NAME, key, defValue)
    }

    fun getStringRepo(repo: String, key: String, defValue: String = ""): String {
        // Returns defValue both when no repo can be obtained and when the key is absent.
        return getRepo(repo)?.getString(key, defValue)?: defValue
    }

    fun putString(key: String, value: String): Unit? {
        return putStringRepo(REPO_NAME, key, value)
    }

    fun putStringRepo(repo: String, key: String, value: String): Unit? {
        // apply() writes asynchronously. The returned Unit? is null only when no repo was
        // obtained, so callers can tell that the write was skipped.
        return getRepo(repo)?.edit()?.putString(key, value)?.apply()
    }

    fun getInt(key: String, defValue: Int = 0): Int {
        return getIntRepo(REPO_NAME, key, defValue)
    }

    fun getIntRepo(repo: String, key: String, defValue: Int = 0): Int {
        return getRepo(repo)?.getInt(key, defValue) ?: defValue
    }

    fun putInt(key: String, value: Int): Unit? {
        return putIntRepo(REPO_NAME, key, value)
    }

    fun putIntRepo(repo: String, key: String, value: Int): Unit? {
        return getRepo(repo)?.edit()?.putInt(key, value)?.apply()
    }

    fun getLong(key: String, defValue: Long = 0L): Long {
        return getLongRepo(REPO_NAME, key, defValue)
    }

    fun getLongRepo(repo: String, key: String, defValue: Long = 0L): Long {
        return getRepo(repo)?.getLong(key, defValue) ?: defValue
    }

    fun putLong(key: String, value: Long): Unit? {
        return putLongRepo(REPO_NAME, key, value)
    }

    fun putLongRepo(repo: String, key: String, value: Long): Unit? {
        return getRepo(repo)?.edit()?.putLong(key, value)?.apply()
    }

    fun getFloat(key: String, defValue: Float = 0.0f): Float {
        return getFloatRepo(REPO_NAME, key, defValue)
    }

    fun getFloatRepo(repo: String, key: String, defValue: Float = 0.0f): Float {
        return getRepo(repo)?.getFloat(key, defValue) ?: defValue
    }

    fun putFloat(key: String, value: Float): Unit? {
        return putFloatRepo(REPO_NAME, key, value)
    }

    fun putFloatRepo(repo: String, key: String, value: Float): Unit? {
        return getRepo(repo)?.edit()?.putFloat(key, value)?.apply()
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return getBooleanRepo(REPO_NAME, key, defValue)
    }

    fun getBooleanRepo(repo: String, key: String, defValue: Boolean = false): Boolean {
        return getRepo(repo)?.getBoolean(key, defValue) ?: defValue
    }

    fun putBoolean(key: String, value: Boolean): Unit? {
        return putBooleanRepo(REPO_NAME, key, value)
    }

    fun putBooleanRepo(repo: String, key: String, value: Boolean): Unit? {
        return getRepo(repo)?.edit()?.putBoolean(key, value)?.apply()
    }

    private fun getRepo(name: String): SharedPreferences? {
        return try {
            // Any failure while opening the preferences file is swallowed and handled like a
            // missing context.
            appContext?.getSharedPreferences(name, Application.MODE_PRIVATE)
        } catch (e: Throwable) {
            null
        }
    }
}
