/*
 * Hosts the trip-plan navigation graph inside a drawer layout and builds the drawer menu around
 * whether a user id is present. onCreate takes the controller from the NavHostFragment and wires
 * it to the navigation view and the action bar, then setupDrawer trims menu items by build type,
 * app flavor and sign-in state. It also fills the drawer header from a monitored user stream. The
 * sign-out, deletion, sign-in and admin routes all start AuthenticationManagerActivity on success,
 * and all but sign-in finish this activity.
 */
package com.renbevia.renbevia.core

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.navigation.NavigationView
import com.mikhaellopez.circularimageview.CircularImageView
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.extensions.loadUrl
import com.renbevia.renbevia.core.extensions.rootView
import com.renbevia.renbevia.core.extensions.snack
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.renbevia.core.extensions.textValue
import com.renbevia.renbevia.core.uibases.OptionalUserAuthenticatedActivity
import com.renbevia.renbevia.ui.authentication.AuthenticationManagerActivity
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.UserAuthorization
import com.renbevia.travefycommon.appFlavor
import com.renbevia.travefycommon.extensions.observeOnMainThread
import com.renbevia.travefycommon.isBeta
import com.renbevia.travefycommon.isDebug

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class TripPlansNavigationActivity : OptionalUserAuthenticatedActivity(R.layout.activity_navigation_host) {

  /**
   * Assigned in onCreate and read by onSupportNavigateUp, so up navigation before onCreate would
   * throw UninitializedPropertyAccessException.
   */
  private lateinit var appBarConfiguration: AppBarConfiguration
  private lateinit var navController: NavController

  companion object {
    fun defaultIntent(context: Context, authorization: UserAuthorization?): Intent {
      // The authorization travels as the "userAuthorization" extra and may be null for a
      // signed-out session.
      val i = context.intentFor<TripPlansNavigationActivity>("userAuthorization" to authorization)
      // NEW_TASK together with CLEAR_TASK wipes the existing task, so this activity becomes its
      // root and back cannot return to earlier screens such as sign-in.
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      return i
    }
  }

  private val drawerLayout: DrawerLayout by bindView(R.id.main_activity_drawer)
  internal val navigationView: NavigationView by bindView(R.id.nav_view)

  // Menu item id added at runtime for system admins
  val ADMIN_MENU_ID = 3412

  /**
   * Back closes an open drawer first and only leaves the screen when the drawer is already closed.
   */
  override fun onBackPressed() {
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START)
    } else {
      super.onBackPressed()
    }
  }

  override fun onSupportNavigateUp(): Boolean {
    // On the top-level destination item_main the configuration opens the drawer; elsewhere it pops
    // the back stack, and super is the fallback when neither applies.
    return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
  }

  private fun logout() {
    userService.logout()
      .subscribeOnMainThread(
        {
          val intent = AuthenticationManagerActivity.defaultIntent(this)
          startActivity(intent)
          finish()
        },
      )
  }

  private fun showDeleteAccountFailureAlert(error: Throwable) {
    AlertDialog.Builder(context!!, R.style.AlertDialog).setTitle("Account Deletion Failed")
        .setMessage("There was a problem deleting your account. Please try again later.")
        .setPositiveButton("Ok", null)
        .create()
        .show()
  }

  private fun showDeleteAccountConfirmation(userId: Long) {
    AlertDialog.Builder(context!!, R.style.AlertDialog).setTitle("Delete Account")
        .setMessage("Are You Sure You Want To Delete Your Account?")
        .setPositiveButton("Delete Account") { _, _ -> deleteAccount(userId) }
        .setNegativeButton("Cancel", null)
        .create()
        .show()
  }

  /**
   * flatMap starts the logout call only after deleteUser emits, so an error from either step goes
   * to the failure alert. On success, logout() signs out and switches to the authentication
   * screen.
   */
  private fun deleteAccount(userId: Long) {
    ServiceLocator.userService.deleteUser(userId)
      .observeOnMainThread()
        .flatMap { ServiceLocator.userService.logout() }
      .subscribeOnMainThread(
        onError = { showDeleteAccountFailureAlert(it) },
        onComplete = { logout() },
      )
  }

  private fun setupDrawer(userId: Long?) {
    // All three views come from the first header view of the drawer.
    val userName = navigationView.getHeaderView(0).findViewById<TextView>(R.id.nav_menu_username_textview)
    val userEmail = navigationView.getHeaderView(0).findViewById<TextView>(R.id.nav_menu_user_email_textview)
    val userProfileImageView = navigationView.getHeaderView(0).findViewById<CircularImageView>(R.id.nav_menu_profileimageview)

    // The crash-test item is kept only in debug or beta builds.
    if (!isDebug && !isBeta) {
      navigationView.menu.removeItem(R.id.nav_crashtestapp)
    }

    // The rate item is kept only in the RENBEVIA_TRIP_PLANS flavor.
    if (appFlavor != AppFlavor.RENBEVIA_TRIP_PLANS) {
      navigationView.menu.removeItem(R.id.nav_rate)
    }

    if (userId != null) {
      navigationView.menu.removeItem(R.id.nav_login)
      // The stream can emit many times, and each emission rewrites the header, so a null user
      // blanks the name and email.
      userService.monitorUserAsync(userId).subscribeOnLifecycle({ user ->
        userEmail.text = user?.username
        userName.text = user?.fullName
        userProfileImageView.loadUrl(user?.imageUrl)
        if (user?.isSysAdmin == true) {
          // Menu.removeItem does nothing when the id is absent, so removing before adding keeps
          // repeated emissions from stacking several Admin items.
          navigationView.menu.removeItem(ADMIN_MENU_ID)
          navigationView.menu.add(Menu.NONE, ADMIN_MENU_ID, Menu.NONE, "Admin")
        }
      })
    }

    // Signed-out users lose delete and logout, which means the userId!! in the delete branch is
    // only reached with a non-null id.
    if (userId == null) {
      navigationView.menu.removeItem(R.id.nav_delete)
      navigationView.menu.removeItem(R.id.nav_logout)
    }

    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    navigationView.setNavigationItemSelectedListener { menuItem ->
      when (menuItem.itemId) {
        R.id.nav_crashtestapp -> {
          // This deliberately crashes the app so that crash handling can be exercised in test
          // builds.
          throw RuntimeException("Test Crash")
        }
        R.id.nav_rate -> {
          openWebPage("https://planner.example")
        }
        R.id.nav_delete -> {
          showDeleteAccountConfirmation(userId!!)
        }
        R.id.nav_logout -> {
          userService.logout()
              .subscribeOnMainThread(
                  onComplete = {
                    val intent = AuthenticationManagerActivity.defaultIntent(this)
                    startActivity(intent)
                    finish()
              },
              )
        }
        R.id.nav_login -> {
          startActivity(AuthenticationManagerActivity.defaultIntent(this))
        }
        ADMIN_MENU_ID -> {
          // Logs out, then signs in again through the entered link
          val takeCreepLinkAlert = AlertDialog.Builder(this)
          takeCreepLinkAlert.setTitle("Invite Code")
          val creepLinkTextView = EditText(this)
          creepLinkTextView.hint = "Creep Link"
          creepLinkTextView.setTextColor(Color.BLACK)
          takeCreepLinkAlert.setView(creepLinkTextView)
          // Logout must finish before the typed text is handed to the authentication screen as the
          // "creepLink" extra. If logout fails, a snackbar is shown and the user stays on this
          // screen.
          takeCreepLinkAlert.setPositiveButton("Creep In") { _, _ ->
            userService.logout().subscribeOnMainThread({
              startActivity<AuthenticationManagerActivity>("creepLink" to creepLinkTextView.textValue)
              finish()
            }, {
              rootView?.snack("Logging out before creeping failed.")
            })
          }
          takeCreepLinkAlert.setNegativeButton("Cancel") { _, _ -> }
          takeCreepLinkAlert.show()
        }
      }
      // The drawer closes after any item, and returning true marks the selection as handled.
      drawerLayout.closeDrawers()

      true
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Up handling goes through navController in onSupportNavigateUp instead.
    shouldManageUpNavigationManually = false

    // The cast throws if the container view does not hold a NavHostFragment.
    val host = supportFragmentManager.findFragmentById(R.id.main_activity_fragment_container_view) as NavHostFragment
    navController = host.navController

    navigationView.setupWithNavController(navController)
    // item_main is the only top-level destination, so the drawer toggle appears only there.
    appBarConfiguration = AppBarConfiguration.Builder(R.id.item_main)
        .setOpenableLayout(drawerLayout)
        .build()
    setupActionBarWithNavController(navController, appBarConfiguration)

    // setupDrawer runs after setupWithNavController, and its listener replaces the one installed
    // there, so drawer selections are dispatched by its when block.
    setupDrawer(userId)
  }

}
