/*
 * Provides a base activity that inflates an optional layout, sets status-bar flags and light or
 * dark status-bar text, installs a toolbar as the action bar and adds an Admin menu entry in beta
 * builds. Rx subscriptions made through subscribeOnLifecycle are stored in a per-instance map
 * keyed by a counter shared by all instances, and onDestroy unsubscribes whatever is still in it.
 * registerForPushNotifications registers the push service; on Android 13 and later it first checks
 * POST_NOTIFICATIONS and may show a rationale dialog at most once a day, or launch the request
 * after a delay. onResume and onPause pass this and null to setCurrentContext.
 */
package com.renbevia.renbevia.core.uibases

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.NavHostFragment

import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.renbevia.R
import com.renbevia.renbevia.admin.AdminFragment
import com.renbevia.renbevia.admin.AdminFragmentDirections
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.RenbeviaLog
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.failOnBackgroundThread
import com.renbevia.travefycommon.isBeta
import com.renbevia.travefycommon.isPro

import io.intercom.android.sdk.Intercom

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import rx.Observable
import rx.Subscription

abstract class BaseActivity(private val layoutId: Int) :
  AppCompatActivity() {

  companion object {
    @Deprecated("Not sure where this came from, but it can't be accessed.")
    const val AdminItemId = 8
    /**
     * Both counters live in the companion object, so they are shared by every activity instance;
     * SubscriberId only grows, so each subscription gets its own map key.
     */
    private var SubscriberId = 0
    /**
     * Counts live subscriptions across all instances; it goes down when a subscription ends and,
     * in onDestroy, by the number of entries still in the map.
     */
    private var SubActiveCount = 0
  }

  /**
   * When true, Admin and Up are handled with fragment transactions and the back stack; when false,
   * they go through the NavHostFragment or the superclass.
   */
  var shouldManageUpNavigationManually = true

  protected open val translucentStatusBar = false
  open var shouldChangeStatusBarTextColor = true

  private val className by lazy { this::class.java.simpleName }

  /**
   * Keys are the SubscriberId value taken when subscribing; entries are removed when a
   * subscription errors or completes, and the rest are cleared in onDestroy.
   */
  internal val subscriptionMap =
    hashMapOf<Int, Subscription>()

  /**
   * Set to this in onCreate; showPermissionsRationale dereferences it with !!, so the dialog can
   * only be shown after onCreate.
   */
  protected var context: Context? = null

  protected var toolbar: Toolbar? = null

  /**
   * Registered in a property initializer so it exists before the activity is started, as the
   * Activity Result API requires; a denial does nothing.
   */
  private val requestPermissionLauncher = registerForActivityResult(
    ActivityResultContracts.RequestPermission()
  ) { isGranted: Boolean ->
    if (isGranted) {
      ServiceLocator.pushService.registerIfNecessary(this)
    }
  }

  private fun setStatusBarTextColor(newConfig: Configuration) {
    if (shouldChangeStatusBarTextColor && (appFlavor == AppFlavor.RENBEVIA_TRIP_PLANS || appFlavor == AppFlavor.RENBEVIA_PRO)) {
      // Masking uiMode keeps only the night-mode bits, so the other configuration bits don't
      // affect the match.
      when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> {
          val decorView = window.decorView
          // In night mode the light-status-bar bit is cleared with and/inv(), which leaves every
          // other visibility flag unchanged.
          decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        Configuration.UI_MODE_NIGHT_NO -> {
          // Light mode sets only the light-status-bar bit and keeps the other flags.
          window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // An undefined night mode leaves the flags as they are.
        Configuration.UI_MODE_NIGHT_UNDEFINED -> {
        }
      }
    }
  }

  private fun requestPushNotificationsPermission(action: () -> Unit) {
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
      action()
    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
      showPermissionsRationale {
        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
      }
    } else {
      // The delayed launch runs in the lifecycle's coroutine scope, so it is cancelled if the
      // activity is destroyed within the three seconds.
      lifecycle.coroutineScope.launch {
        delay(3000)
        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
      }
    }
  }

  private fun showPermissionsRationale(action: () -> Unit) {
    // The stored time is in seconds; the default of -1 means no request has been recorded yet.
    val lastPushNotificationRequestTime = PreferenceManager.getDefaultSharedPreferences(this)
      .getLong("LastPushNotificationRequestTime", -1)
    // With the clock at 1,700,000,000 s the threshold is 1,699,913,600; a stored value of
    // 1,699,950,000 is later, so no dialog is shown and action is not run.
    val oneDayAgoInSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - (60 * 60 * 24)
    // Ask at most once a day
    if (lastPushNotificationRequestTime <= 0 || lastPushNotificationRequestTime <= oneDayAgoInSeconds) {
      // The time is saved before the dialog appears, so choosing Maybe Later also starts the
      // one-day wait.
      PreferenceManager.getDefaultSharedPreferences(this).edit {
        putLong("LastPushNotificationRequestTime", System.currentTimeMillis() / 1000)
      }
      AlertDialog.Builder(context!!, R.style.PreferencesDialog)
        .setTitle("Allow push notifications")
        .setMessage(
          "${getString(R.string.app_name)} would like to send push notifications for trip chats${if (appFlavor.isPro) " and task reminders." else ""}")
        .setPositiveButton("Ok") { _, _ ->
          action()
        }
        .setNegativeButton("Maybe Later", null)
        .create()
        .show()
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    if (this is Navigatable) {
      drawerToggle?.onConfigurationChanged(newConfig)
    }
    setStatusBarTextColor(newConfig)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    RenbeviaLog.lifecycle("$className onCreate()")

    context = this

    // Layout direction is forced to left-to-right before super.onCreate, even for right-to-left
    // locales.
    window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR

    super.onCreate(savedInstanceState)

    // A layoutId of -1 skips setContentView, leaving the subclass to set its own content.
    if (layoutId != -1) {
      setContentView(layoutId)
    }

    window.also { window ->

      if (translucentStatusBar) {
        window.setFlags(
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
      } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      }
    }

    val configuration = resources.configuration
    // Applies the text colour for the starting configuration, since onConfigurationChanged only
    // runs on later changes.
    setStatusBarTextColor(configuration)

    // findViewById returns null when the layout has no toolbar view; setupToolbar then only clears
    // the field.
    setupToolbar(findViewById(R.id.toolbar))
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    if (isBeta) {
      // The item uses AdminItemId as its id, which onOptionsItemSelected matches to open the admin
      // screen.
      menu.add(0, AdminItemId, 0, "Admin")
    }
    return super.onCreateOptionsMenu(menu)
  }

  override fun onDestroy() {
    RenbeviaLog.lifecycle("$className onDestroy()")

    // Entries that have already ended are only logged; the others are unsubscribed.
    subscriptionMap.forEach { (_, subscription) ->
      if (subscription.isUnsubscribed) {
        RenbeviaLog.v("Caught an already unsubscribed subscription")
      } else {
        subscription.unsubscribe()
      }
    }

    SubActiveCount -= subscriptionMap.size
    subscriptionMap.clear()
    RenbeviaLog.v("SubCount=$SubActiveCount")

    super.onDestroy()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      AdminItemId -> {
        if (shouldManageUpNavigationManually) {
          // The admin fragment is added over android.R.id.content and pushed on the back stack, so
          // Back or Up removes it again.
          supportFragmentManager.beginTransaction()
            .add(android.R.id.content, AdminFragment(), "adminFragment")
            .addToBackStack("adminFragment")
            .commit()
        } else {
          // The nav host's container id depends on whether the flavor is Pro.
          val navHostFragment = supportFragmentManager.findFragmentById(
            if (appFlavor.isPro) R.id.nav_host_fragment_app else R.id.main_activity_fragment_container_view
          ) as NavHostFragment
          navHostFragment.navController.navigate(AdminFragmentDirections.actionGlobalAdminFragment())
        }
        true
      }

      android.R.id.home -> {
        if (shouldManageUpNavigationManually) {
          // Up pops one fragment when the back stack has entries and finishes the activity when it
          // is empty.
          if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
          } else {
            finish()
          }
          true
        } else {
          super.onOptionsItemSelected(item)
        }
      }

      else -> {
        super.onOptionsItemSelected(item)
      }
    }
  }

  override fun onPause() {
    RenbeviaLog.lifecycle("$className onPause()")
    setCurrentContext(null)
    super.onPause()
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    if (this is Navigatable) {
      drawerToggle?.syncState()
    }
  }

  override fun onResume() {
    RenbeviaLog.lifecycle("$className onResume()")
    setCurrentContext(this)
    super.onResume()
  }

  override fun onStart() {
    RenbeviaLog.lifecycle("$className onStart()")
    super.onStart()
  }

  override fun onStop() {
    RenbeviaLog.lifecycle("$className onStop()")
    super.onStop()
  }

  fun registerForPushNotifications() {
    if (appFlavor.isPro) {
      // Pro builds hand push messages to Intercom before registering.
      Intercom.client().handlePushMessage()
    }

    // From API 33 (TIRAMISU) posting notifications needs a runtime permission; older versions
    // register directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      requestPushNotificationsPermission {
        ServiceLocator.pushService.registerIfNecessary(this)
      }
    } else {
      ServiceLocator.pushService.registerIfNecessary(this)
    }
  }

  fun setupToolbar(toolbar: Toolbar?) {
    this.toolbar = toolbar

    toolbar?.also {
      setSupportActionBar(it)
      // The Up arrow is enabled for every non-null toolbar; Up is then handled in
      // onOptionsItemSelected.
      supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
  }

  fun <T> Observable<T>.subscribeOnLifecycle(
    onNext: ((T) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null,
    onCompleted: (() -> Unit)? = null,
    shouldReportError: (Throwable) -> Boolean = { true }): Subscription {

    failOnBackgroundThread("subscribeOnLifecycle must be called on the main thread.")

    // The id is captured before SubscriberId is incremented, so the callbacks remove exactly this
    // subscription's entry.
    val currentId = SubscriberId

    // Let's handle onTerminate, onCompleted and onError to decrement the sub count.
    this.doOnTerminate {
      SubActiveCount--
      subscriptionMap.remove(currentId)
    }

    // The error and completion callbacks run the caller's handler and then decrement the count and
    // remove the map entry.
    val subscription = subscribeOnMainThread(onNext, { ex ->
      onError?.invoke(ex)
      SubActiveCount--
      subscriptionMap.remove(currentId)
    }, {
      onCompleted?.invoke()
      SubActiveCount--
      subscriptionMap.remove(currentId)
    }, shouldReportError)

    // Counters and map are updated after subscribing; this relies on the main-thread check above,
    // since the shared counters have no lock.
    SubscriberId++
    SubActiveCount++

    subscriptionMap[currentId] = subscription

    return subscription
  }
}
