/*
 * Exposes the host application's Context operations as plain calls on a Kotlin object, each
 * function forwarding its arguments unchanged to one shared context read from ApiCoreContext the
 * first time any function runs. No function adds checks, caching, thread switching or conversion,
 * so return values, nulls and exceptions are exactly those of the matching Android Context method.
 * The calls cover resources and package data, private files and databases, wallpaper, activities
 * and intent senders, broadcasts and receivers, services, permissions, derived contexts and device
 * or display state. The only shared state is that one captured context, so paired calls such as
 * register/unregister or bind/unbind must both go through this object to hit the same context.
 */
package com.bytedance.minigame.transfer.sdk.api.depend.utils

import android.content.AttributionSource
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.ContextParams
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.UserHandle
import android.view.Display
import com.bytedance.minigame.transfer.sdk.api.depend.ApiCoreContext
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executor
import java.util.function.IntConsumer

/**
 * The backing lazy uses Kotlin's default synchronized mode: the first call from any thread reads
 * ApiCoreContext.appContext once, and every later call on every thread reuses that object. If that
 * read throws, nothing is stored and the next call tries again. A context placed in ApiCoreContext
 * after the first call is never picked up here.
 */
object HostContextUtils{
   // Host application context, resolved on first use
   private val hostContext by lazy { ApiCoreContext.appContext }

  fun getAssets(): AssetManager = hostContext.assets

  fun getResources(): Resources = hostContext.resources

  fun getPackageManager(): PackageManager = hostContext.packageManager

  fun getContentResolver(): ContentResolver = hostContext.contentResolver

  fun getMainLooper(): Looper = hostContext.mainLooper

  /**
   * Context.getMainExecutor exists from API 28; tasks given to it run on the same main thread that
   * getMainLooper returns.
   */
  fun getMainExecutor(): Executor = hostContext.mainExecutor

  fun getApplicationContext(): Context = hostContext.applicationContext

  fun registerComponentCallbacks(callback: ComponentCallbacks?) {
    hostContext.registerComponentCallbacks(callback)
  }

  fun unregisterComponentCallbacks(callback: ComponentCallbacks?) {
    hostContext.unregisterComponentCallbacks(callback)
  }

  /**
   * The theme belongs to the shared context, so a change here affects every later getTheme call
   * and every view inflated with this context afterwards.
   */
  fun setTheme(resid: Int) {
    hostContext.setTheme(resid)
  }

  fun getTheme(): Resources.Theme = hostContext.theme

  fun getClassLoader(): ClassLoader = hostContext.classLoader

  fun getPackageName(): String = hostContext.packageName

  fun getOpPackageName(): String = hostContext.opPackageName

  fun getAttributionTag(): String? = hostContext.attributionTag

  fun getAttributionSource(): AttributionSource = hostContext.attributionSource

  /**
   * Returns null unless the host context was itself built with createContext(ContextParams).
   */
  fun getParams(): ContextParams? = hostContext.params

  fun getApplicationInfo(): ApplicationInfo = hostContext.applicationInfo

  fun getPackageResourcePath(): String = hostContext.packageResourcePath

  fun getPackageCodePath(): String = hostContext.packageCodePath

  /**
   * Within one process the same name always yields the same SharedPreferences instance, so edits
   * made through one caller are seen by every other. Since API 24, world-readable or
   * world-writable modes throw SecurityException, leaving MODE_PRIVATE as the usual choice.
   */
  fun getSharedPreferences(name: String?, mode: Int): SharedPreferences =
      hostContext.getSharedPreferences(name, mode)

  /**
   * The preferences file is moved from the source context's storage into this context's storage,
   * replacing any file of the same name there; false means the move failed.
   */
  fun moveSharedPreferencesFrom(sourceContext: Context?, name: String?): Boolean =
      hostContext.moveSharedPreferencesFrom(sourceContext, name)

  fun deleteSharedPreferences(name: String?): Boolean = hostContext.deleteSharedPreferences(name)

  /**
   * The name is resolved inside getFilesDir() and must not contain a path separator, or
   * IllegalArgumentException is thrown; a missing file raises FileNotFoundException.
   */
  @Throws(FileNotFoundException::class)
  fun openFileInput(name: String?): FileInputStream = hostContext.openFileInput(name)

  /**
   * MODE_PRIVATE truncates an existing file, while MODE_APPEND keeps its content and writes after
   * it.
   */
  @Throws(FileNotFoundException::class)
  fun openFileOutput(name: String?, mode: Int): FileOutputStream = hostContext.openFileOutput(name, mode)

  fun deleteFile(name: String?): Boolean = hostContext.deleteFile(name)

  /**
   * Only builds the path under getFilesDir(); the file is not created.
   */
  fun getFileStreamPath(name: String?): File = hostContext.getFileStreamPath(name)

  fun getDataDir(): File = hostContext.dataDir

  fun getFilesDir(): File = hostContext.filesDir

  fun getNoBackupFilesDir(): File = hostContext.noBackupFilesDir

  /**
   * Null when shared storage is not mounted. A null type gives the app's root external files
   * directory, while a value such as Environment.DIRECTORY_PICTURES gives a subdirectory, created
   * if needed.
   */
  fun getExternalFilesDir(type: String?): File? = hostContext.getExternalFilesDir(type)

  /**
   * Index 0 is the primary volume and later entries are secondary volumes; an entry can be null
   * while its volume is unavailable.
   */
  fun getExternalFilesDirs(type: String?): Array<File> = hostContext.getExternalFilesDirs(type)

  fun getObbDir(): File = hostContext.obbDir

  fun getObbDirs(): Array<File?> = hostContext.obbDirs

  fun getCacheDir(): File = hostContext.cacheDir

  fun getCodeCacheDir(): File = hostContext.codeCacheDir

  fun getExternalCacheDir(): File? = hostContext.externalCacheDir

  fun getExternalCacheDirs(): Array<File?> = hostContext.externalCacheDirs

  @Deprecated("Deprecated in Java")
  fun getExternalMediaDirs(): Array<File?> = hostContext.externalMediaDirs

  fun fileList(): Array<String> = hostContext.fileList()

  /**
   * The directory is created if absent, with "app_" placed before the name, so getDir("tiles",
   * MODE_PRIVATE) returns dataDir/app_tiles.
   */
  fun getDir(name: String?, mode: Int): File = hostContext.getDir(name, mode)

  /**
   * Creates the database file at getDatabasePath(name) if it does not exist; a file that cannot be
   * opened raises SQLiteException.
   */
  fun openOrCreateDatabase(
      name: String?,
      mode: Int,
      factory: SQLiteDatabase.CursorFactory?
  ): SQLiteDatabase = hostContext.openOrCreateDatabase(name, mode, factory)

  /**
   * The error handler runs when corruption is detected; with null, SQLite's default handler
   * deletes the corrupt database file.
   */
  fun openOrCreateDatabase(
      name: String?,
      mode: Int,
      factory: SQLiteDatabase.CursorFactory?,
      errorHandler: DatabaseErrorHandler?
  ): SQLiteDatabase = hostContext.openOrCreateDatabase(name, mode, factory, errorHandler)

  fun moveDatabaseFrom(sourceContext: Context?, name: String?): Boolean =
      hostContext.moveDatabaseFrom(sourceContext, name)

  fun deleteDatabase(name: String?): Boolean = hostContext.deleteDatabase(name)

  fun getDatabasePath(name: String?): File = hostContext.getDatabasePath(name)

  fun databaseList(): Array<String> = hostContext.databaseList()

  /**
   * The wallpaper calls forward to the system wallpaper service; the setters and clearWallpaper
   * need the SET_WALLPAPER permission and throw IOException on write failure.
   */
  @Deprecated("Deprecated in Java")
  fun getWallpaper(): Drawable? = hostContext.wallpaper

  @Deprecated("Deprecated in Java")
  fun peekWallpaper(): Drawable? = hostContext.peekWallpaper()

  @Deprecated("Deprecated in Java")
  fun getWallpaperDesiredMinimumWidth(): Int = hostContext.wallpaperDesiredMinimumWidth

  @Deprecated("Deprecated in Java")
  fun getWallpaperDesiredMinimumHeight(): Int = hostContext.wallpaperDesiredMinimumHeight

  @Deprecated("Deprecated in Java")
  @Throws(IOException::class)
  fun setWallpaper(bitmap: Bitmap?) =  hostContext.setWallpaper(bitmap)

  @Deprecated("Deprecated in Java")
  @Throws(IOException::class)
  fun setWallpaper(data: InputStream?) = hostContext.setWallpaper(data)

  @Deprecated("Deprecated in Java")
  @Throws(IOException::class)
  fun clearWallpaper() = hostContext.clearWallpaper()

  /**
   * When the shared context is not an Activity, the intent must carry FLAG_ACTIVITY_NEW_TASK or
   * the platform rejects the launch.
   */
  fun startActivity(intent: Intent?) = hostContext.startActivity(intent)

  fun startActivity(intent: Intent?, options: Bundle?) = hostContext.startActivity(intent, options)

  /**
   * Array order builds the back stack: the last intent ends up on top and is the one the user
   * sees.
   */
  fun startActivities(intents: Array<Intent>?) = hostContext.startActivities(intents)

  fun startActivities(intents: Array<Intent>?, options: Bundle?) = hostContext.startActivities(intents, options)

  /**
   * Bits set in flagsMask are replaced by the same bits from flagsValues; for example, mask and
   * values both equal to FLAG_ACTIVITY_NEW_TASK force that flag on the fill-in intent.
   */
  @Throws(IntentSender.SendIntentException::class)
  fun startIntentSender(
      intent: IntentSender?,
      fillInIntent: Intent?,
      flagsMask: Int,
      flagsValues: Int,
      extraFlags: Int
  ) = hostContext.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags)

  @Throws(IntentSender.SendIntentException::class)
  fun startIntentSender(
      intent: IntentSender?,
      fillInIntent: Intent?,
      flagsMask: Int,
      flagsValues: Int,
      extraFlags: Int,
      options: Bundle?
  ) = hostContext.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options)

  /**
   * Delivery is asynchronous; the call returns before any receiver runs.
   */
  fun sendBroadcast(intent: Intent?) = hostContext.sendBroadcast(intent)

  /**
   * Only receivers holding receiverPermission get the intent; null sets no requirement.
   */
  fun sendBroadcast(intent: Intent?, receiverPermission: String?) = hostContext.sendBroadcast(intent, receiverPermission)

  fun sendBroadcast(intent: Intent, receiverPermission: String?, options: Bundle?) = hostContext.sendBroadcast(intent, receiverPermission, options)

  /**
   * A receiver must hold every listed permission to receive the intent.
   */
  fun sendBroadcastWithMultiplePermissions(intent: Intent, receiverPermissions: Array<String>) = hostContext.sendBroadcastWithMultiplePermissions(intent, receiverPermissions)

  /**
   * Receivers run one at a time in priority order, and each may change the result or abort the
   * broadcast.
   */
  fun sendOrderedBroadcast(intent: Intent?, receiverPermission: String?) = hostContext.sendOrderedBroadcast(intent, receiverPermission)

  fun sendOrderedBroadcast(intent: Intent, receiverPermission: String?, options: Bundle?) = hostContext.sendOrderedBroadcast(intent, receiverPermission, options)

  /**
   * resultReceiver runs last even after an abort, on scheduler's thread or the main thread when
   * null. The initial values seed the result chain: with initialCode 0, a receiver calling
   * setResultCode(1) makes resultReceiver see 1.
   */
  fun sendOrderedBroadcast(
      intent: Intent,
      receiverPermission: String?,
      resultReceiver: BroadcastReceiver?,
      scheduler: Handler?,
      initialCode: Int,
      initialData: String?,
      initialExtras: Bundle?
  ) = hostContext.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras)

  fun sendOrderedBroadcast(
      intent: Intent,
      receiverPermission: String?,
      options: Bundle?,
      resultReceiver: BroadcastReceiver?,
      scheduler: Handler?,
      initialCode: Int,
      initialData: String?,
      initialExtras: Bundle?
  ) = hostContext.sendOrderedBroadcast(intent, receiverPermission, options, resultReceiver, scheduler, initialCode, initialData, initialExtras)

  fun sendOrderedBroadcast(
      intent: Intent,
      receiverPermission: String?,
      receiverAppOp: String?,
      resultReceiver: BroadcastReceiver?,
      scheduler: Handler?,
      initialCode: Int,
      initialData: String?,
      initialExtras: Bundle?
  ) = hostContext.sendOrderedBroadcast(intent, receiverPermission, receiverAppOp, resultReceiver, scheduler, initialCode, initialData, initialExtras)

  /**
   * Sending to another user requires INTERACT_ACROSS_USERS, which ordinary apps are not granted.
   */
  fun sendBroadcastAsUser(intent: Intent?, user: UserHandle?) = hostContext.sendBroadcastAsUser(intent, user)

  fun sendBroadcastAsUser(intent: Intent?, user: UserHandle?, receiverPermission: String?) = hostContext.sendBroadcastAsUser(intent, user, receiverPermission)

  fun sendOrderedBroadcastAsUser(
      intent: Intent?,
      user: UserHandle?,
      receiverPermission: String?,
      resultReceiver: BroadcastReceiver?,
      scheduler: Handler?,
      initialCode: Int,
      initialData: String?,
      initialExtras: Bundle?
  ) = hostContext.sendOrderedBroadcastAsUser(intent, user, receiverPermission,resultReceiver, scheduler, initialCode, initialData, initialExtras)

  /**
   * Sticky intents stay held by the system after delivery and are returned to later
   * registerReceiver calls; sending or removing them needs BROADCAST_STICKY.
   */
  @Deprecated("Deprecated in Java")
  fun sendStickyBroadcast(intent: Intent?) = hostContext.sendStickyBroadcast(intent)

  @Deprecated("Deprecated in Java")
  fun sendStickyBroadcast(intent: Intent, options: Bundle?) = hostContext.sendStickyBroadcast(intent, options)

  @Deprecated("Deprecated in Java")
  fun sendStickyOrderedBroadcast(
      intent: Intent?,
      resultReceiver: BroadcastReceiver?,
      scheduler: Handler?,
      initialCode: Int,
      initialData: String?,
      initialExtras: Bundle?
  ) = hostContext.sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode, initialData, initialExtras)

  @Deprecated("Deprecated in Java")
  fun removeStickyBroadcast(intent: Intent?) = hostContext.removeStickyBroadcast(intent)

  @Deprecated("Deprecated in Java")
  fun sendStickyBroadcastAsUser(intent: Intent?, user: UserHandle?) = hostContext.sendStickyBroadcastAsUser(intent, user)

  @Deprecated("Deprecated in Java")
  fun sendStickyOrderedBroadcastAsUser(
      intent: Intent?,
      user: UserHandle?,
      resultReceiver: BroadcastReceiver?,
      scheduler: Handler?,
      initialCode: Int,
      initialData: String?,
      initialExtras: Bundle?
  ) = hostContext.sendStickyOrderedBroadcastAsUser(intent, user, resultReceiver, scheduler, initialCode, initialData, initialExtras)

  @Deprecated("Deprecated in Java")
  fun removeStickyBroadcastAsUser(intent: Intent?, user: UserHandle?) = hostContext.removeStickyBroadcastAsUser(intent, user)

  /**
   * The result is the current sticky intent that matches the filter, or null; passing a null
   * receiver with an ACTION_BATTERY_CHANGED filter just reads the latest battery intent. For apps
   * targeting API 34, a receiver for non-system broadcasts must use an overload that passes an
   * export flag, or SecurityException is thrown.
   */
  fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? =
      hostContext.registerReceiver(receiver, filter)

  /**
   * flags carries RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED, which decide whether other apps can
   * reach the receiver.
   */
  fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?, flags: Int): Intent? =
      hostContext.registerReceiver(receiver, filter, flags)

  /**
   * broadcastPermission limits which senders can reach the receiver; onReceive runs on scheduler's
   * thread, or the main thread when null.
   */
  fun registerReceiver(
      receiver: BroadcastReceiver?,
      filter: IntentFilter?,
      broadcastPermission: String?,
      scheduler: Handler?
  ): Intent? = hostContext.registerReceiver(receiver, filter, broadcastPermission, scheduler)

  fun registerReceiver(
      receiver: BroadcastReceiver?,
      filter: IntentFilter?,
      broadcastPermission: String?,
      scheduler: Handler?,
      flags: Int
  ): Intent? = hostContext.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags)

  /**
   * Throws IllegalArgumentException if the receiver was never registered on this context or was
   * already unregistered.
   */
  fun unregisterReceiver(receiver: BroadcastReceiver?) = hostContext.unregisterReceiver(receiver)

  /**
   * Returns null when no service matches; from API 26, starting a service while the app is in the
   * background can throw IllegalStateException.
   */
  fun startService(service: Intent?): ComponentName? = hostContext.startService(service)

  /**
   * The started service must call startForeground within the system's time limit or the app is
   * stopped.
   */
  fun startForegroundService(service: Intent?): ComponentName? = hostContext.startForegroundService(service)

  fun stopService(service: Intent?): Boolean = hostContext.stopService(service)

  /**
   * False means no matching service or no permission to bind. Connection callbacks for this
   * overload arrive on the main thread.
   */
  fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean  =
      hostContext.bindService(service, conn, flags)

  fun bindService(service: Intent, conn: ServiceConnection, flags: Context.BindServiceFlags): Boolean =
      hostContext.bindService(service, conn, flags)

  /**
   * Connection callbacks are delivered on the given executor instead of the main thread.
   */
  fun bindService(service: Intent, flags: Int, executor: Executor, conn: ServiceConnection): Boolean =
      hostContext.bindService(service, flags, executor, conn)

  fun bindService(service: Intent, flags: Context.BindServiceFlags, executor: Executor, conn: ServiceConnection): Boolean =
      hostContext.bindService(service, flags, executor, conn)

  /**
   * Each distinct instanceName gets its own isolated process, while reusing an instanceName binds
   * into the process that already exists.
   */
  fun bindIsolatedService(service: Intent, flags: Int, instanceName: String, executor: Executor, conn:ServiceConnection): Boolean =
      hostContext.bindIsolatedService(service, flags, instanceName, executor, conn)

  fun bindIsolatedService(service: Intent, flags: Context.BindServiceFlags, instanceName: String, executor: Executor, conn:ServiceConnection): Boolean =
      hostContext.bindIsolatedService(service, flags, instanceName, executor, conn)

  fun bindServiceAsUser(service: Intent, conn: ServiceConnection, flags: Int, user: UserHandle): Boolean =
      hostContext.bindServiceAsUser(service, conn, flags, user)

  fun bindServiceAsUser(service: Intent, conn: ServiceConnection, flags: Context.BindServiceFlags, user: UserHandle): Boolean =
      hostContext.bindServiceAsUser(service, conn, flags, user)

  fun updateServiceGroup(conn: ServiceConnection, group: Int, importance: Int) =
      hostContext.updateServiceGroup(conn, group, importance)

  /**
   * Throws IllegalArgumentException if conn is not currently bound through this context.
   */
  fun unbindService(conn: ServiceConnection) = hostContext.unbindService(conn)

  fun startInstrumentation(className: ComponentName, profileFile: String?, arguments: Bundle?): Boolean =
      hostContext.startInstrumentation(className, profileFile, arguments)

  /**
   * Null when the name is not a known system service.
   */
  fun getSystemService(name: String): Any? = hostContext.getSystemService(name)

  fun getSystemServiceName(serviceClass: Class<*>): String? = hostContext.getSystemServiceName(serviceClass)

  /**
   * The result is PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), not a Boolean.
   */
  fun checkPermission(permission: String, pid: Int, uid: Int): Int = hostContext.checkPermission(permission, pid, uid)


  /**
   * Outside an incoming IPC call this always reports denied; checkCallingOrSelfPermission falls
   * back to this process's own permissions instead.
   */
  fun checkCallingPermission(permission: String): Int = hostContext.checkCallingPermission(permission)

  fun checkCallingOrSelfPermission(permission: String): Int = hostContext.checkCallingOrSelfPermission(permission)

  fun checkSelfPermission(permission: String): Int = hostContext.checkSelfPermission(permission)

  /**
   * The enforce variants return nothing on success and throw SecurityException carrying message on
   * denial.
   */
  fun enforcePermission(permission: String, pid: Int, uid: Int, message: String?) = hostContext.enforcePermission(permission, pid, uid, message)

  fun enforceCallingPermission(permission: String, message: String?) = hostContext.enforceCallingPermission(permission, message)

  fun enforceCallingOrSelfPermission(permission: String, message: String?) = hostContext.enforceCallingOrSelfPermission(permission, message)

  /**
   * modeFlags combine Intent.FLAG_GRANT_READ_URI_PERMISSION and FLAG_GRANT_WRITE_URI_PERMISSION;
   * the grant lasts until revoked.
   */
  fun grantUriPermission(toPackage: String?, uri: Uri?, modeFlags: Int) = hostContext.grantUriPermission(toPackage, uri, modeFlags)

  fun revokeUriPermission(uri: Uri?, modeFlags: Int) = hostContext.revokeUriPermission(uri, modeFlags)

  fun revokeUriPermission(toPackage: String?, uri: Uri?, modeFlags: Int) = hostContext.revokeUriPermission(toPackage, uri, modeFlags)

  fun checkUriPermission(uri: Uri?, pid: Int, uid: Int, modeFlags: Int): Int = hostContext.checkUriPermission(uri, pid, uid, modeFlags)

  fun checkUriPermission(uri: Uri?, readPermission: String?, writePermission: String?, pid: Int, uid: Int, modeFlags: Int): Int
  = hostContext.checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags)

  /**
   * The returned array has one result per URI, in the same order as the list.
   */
  fun checkUriPermissions(uris: List<Uri>, pid: Int, uid: Int, modeFlags: Int): IntArray = hostContext.checkUriPermissions(uris, pid, uid, modeFlags)

  fun checkCallingUriPermission(uri: Uri?, modeFlags: Int): Int = hostContext.checkCallingUriPermission(uri, modeFlags)

  fun checkCallingUriPermissions(uris: List<Uri>, modeFlags: Int): IntArray = hostContext.checkCallingUriPermissions(uris, modeFlags)

  fun checkCallingOrSelfUriPermission(uri: Uri?, modeFlags: Int): Int = hostContext.checkCallingOrSelfUriPermission(uri, modeFlags)

  fun checkCallingOrSelfUriPermissions(uris: List<Uri>, modeFlags: Int): IntArray = hostContext.checkCallingOrSelfUriPermissions(uris, modeFlags)

  fun enforceUriPermission(uri: Uri?, pid: Int, uid: Int, modeFlags: Int, message: String?) = hostContext.enforceUriPermission(uri, pid, uid, modeFlags, message)

  fun enforceUriPermission(
      uri: Uri?,
      readPermission: String?,
      writePermission: String?,
      pid: Int,
      uid: Int,
      modeFlags: Int,
      message: String?
  ) = hostContext.enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags, message)

  fun enforceCallingUriPermission(uri: Uri?, modeFlags: Int, message: String?) = hostContext.enforceCallingUriPermission(uri, modeFlags, message)

  fun enforceCallingOrSelfUriPermission(uri: Uri?, modeFlags: Int, message: String?) = hostContext.enforceCallingOrSelfUriPermission(uri, modeFlags, message)

  /**
   * The revocation is asynchronous and takes effect only once the app's process has been killed.
   */
  fun revokeSelfPermissionOnKill(permName: String) = hostContext.revokeSelfPermissionOnKill(permName)

  fun revokeSelfPermissionsOnKill(permissions: Collection<String>) = hostContext.revokeSelfPermissionsOnKill(permissions)

  /**
   * NameNotFoundException is thrown when the package is not installed; CONTEXT_INCLUDE_CODE in
   * flags is needed to load that package's classes.
   */
  @Throws(PackageManager.NameNotFoundException::class)
  fun createPackageContext(packageName: String?, flags: Int): Context = hostContext.createPackageContext(packageName, flags)

  @Throws(PackageManager.NameNotFoundException::class)
  fun createContextForSplit(splitName: String?): Context = hostContext.createContextForSplit(splitName)

  /**
   * Returns a new context with the overrides applied; the shared host context keeps its own
   * configuration.
   */
  fun createConfigurationContext(configuration: Configuration): Context = hostContext.createConfigurationContext(configuration)

  fun createDisplayContext(display: Display): Context = hostContext.createDisplayContext(display)

  fun createDeviceContext(deviceId: Int): Context = hostContext.createDeviceContext(deviceId)

  /**
   * Window contexts exist from API 30; type is a WindowManager layout type such as
   * TYPE_APPLICATION_OVERLAY.
   */
  fun createWindowContext(type:Int, options: Bundle?): Context = hostContext.createWindowContext(type, options)

  fun createWindowContext(display: Display, type:Int, options: Bundle?): Context = hostContext.createWindowContext(display, type, options)

  fun createContext(contextParams: ContextParams): Context = hostContext.createContext(contextParams)

  fun createAttributionContext(attributionTag: String?): Context = hostContext.createAttributionContext(attributionTag)

  /**
   * Storage in the returned context is usable before the user first unlocks the device after boot.
   */
  fun createDeviceProtectedStorageContext(): Context = hostContext.createDeviceProtectedStorageContext()

  /**
   * From API 30 this throws UnsupportedOperationException when the host context is not associated
   * with a display.
   */
  fun getDisplay(): Display? = hostContext.display

  fun getDeviceId(): Int = hostContext.deviceId

  /**
   * The listener receives each new device id on executor and stays registered until the matching
   * unregister call.
   */
  fun registerDeviceIdChangeListener(executor: Executor, listener: IntConsumer) = hostContext.registerDeviceIdChangeListener(executor, listener)

  fun unregisterDeviceIdChangeListener(listener: IntConsumer) = hostContext.unregisterDeviceIdChangeListener(listener)

  fun isRestricted(): Boolean = hostContext.isRestricted

  fun isDeviceProtectedStorage(): Boolean = hostContext.isDeviceProtectedStorage

  /**
   * True only for contexts tied to a display and window, such as an Activity or a window context.
   */
  fun isUiContext(): Boolean = hostContext.isUiContext
}
