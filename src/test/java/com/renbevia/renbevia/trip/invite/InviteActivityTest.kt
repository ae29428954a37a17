/*
 * Tests the trip invitation screen with Robolectric for a logged-in traveller, with contacts
 * served by an in-memory provider registered under the contacts authority. start() sets
 * READ_CONTACTS as granted or denied and builds the screen, then answers the Dexter permission
 * activity it launches. start() returns only once the copy hint reads "Send a Copy to:", the sign
 * that setup finished. The tests cover a picked contact filling name and email, a one-word name
 * being refused before a full invite reaches the trip store, a send failing after logout, and the
 * snackbar shown when contacts are denied.
 */
package com.renbevia.renbevia.trip.invite

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Filterable
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.karumi.dexter.DexterActivity
import com.renbevia.renbevia.R
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.stubserver.StubServer
import com.renbevia.stubserver.TripStore
import com.renbevia.testsupport.await
import com.renbevia.testsupport.startStubServer
import com.renbevia.travefycommon.TripUserAuthorization
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class InviteActivityTest {
    private val traveller = TripUserAuthorization(userId = 3, tripUserId = 9001, tripId = 501)
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The device's address book: one contact with an address, one without. */
    class ContactsProvider : ContentProvider() {
        override fun onCreate() = true
        // Any URI starting with the email content URI, including id-specific paths, gets one row
        // pairing contact 1 with an address; every other URI gets two contact rows. Columns come
        // from the caller's projection, and addRow requires exactly as many values as columns, so
        // callers must ask for two.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply {
                if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString())) {
                    addRow(arrayOf<Any>(1L, "mia.moss@example.com"))
                } else {
                    addRow(arrayOf<Any>(1L, "Mia Moss"))
                    addRow(arrayOf<Any>(2L, "No Mail"))
                }
            }
        // The provider is read-only: type lookups and inserts return null, and deletes and updates
        // report zero rows.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Before
    fun setUp() {
        startStubServer()
        ServiceLocator.authenticationService.login("traveler@example.com", "traveler2024", null).await()
        // Registering under ContactsContract.AUTHORITY routes the screen's contact queries to
        // ContactsProvider instead of the device's address book.
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
    }

    /**
     * Polls the condition and idles the main looper between checks, so posted UI work and
     * callbacks run. The 2 ms sleep lets background work progress, and the assertion fails with
     * "Timed out" once 20 seconds pass.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("Timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
    }

    /** Starts the screen and answers Dexter's contacts request as the user would. */
    private fun start(grant: Boolean): InviteActivity {
        // The permission state is set before setup(), so the screen's permission check during
        // creation already sees it.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        else shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        val controller: ActivityController<InviteActivity> =
            Robolectric.buildActivity(InviteActivity::class.java, InviteActivity.defaultIntent(app, traveller)).setup()
        val activity = controller.get()
        // When the screen started an activity, it is built from that intent as Dexter's permission
        // activity. In the denied case a PERMISSION_DENIED result for READ_CONTACTS is delivered
        // by hand, standing in for the user's refusal. In the granted case the activity is only
        // created.
        shadowOf(activity).nextStartedActivity?.let { intent ->
            val dexter = Robolectric.buildActivity(DexterActivity::class.java, intent).create().get()
            if (!grant) dexter.onRequestPermissionsResult(42, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        // The hint is filled in only after setup completes, so its prefix marks the screen as
        // ready.
        waitFor { activity.text(R.id.invite_input_cc_email_edittext).hint.startsWith("Send a Copy to:") }
        return activity
    }

    private fun InviteActivity.text(id: Int) = findViewById<TextView>(id)

    /**
     * Returns null while no snackbar is in the view hierarchy, which is what the tests poll on.
     */
    private fun InviteActivity.snackbarText(): String? =
        findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * clickMenuItem dispatches the save item through the options-menu path, as a toolbar tap
     * would.
     */
    private fun InviteActivity.save() {
        shadowOf(this).clickMenuItem(R.id.edit_item_action_save)
    }

    @Test
    fun aPickedContactFillsNameAndEmailAndTheCopyHintNamesTheUser() {
        val activity = start(grant = true)
        val name = activity.findViewById<AutoCompleteTextView>(R.id.invite_input_name_edittext)
        // The name field's adapter is attached only after contacts load, so filtering before this
        // would have nothing to act on.
        waitFor { name.adapter != null }
        assertEquals("Send a Copy to: traveler@example.com", activity.text(R.id.invite_input_cc_email_edittext).hint)

        (name.adapter as Filterable).filter.filter("mia")
        waitFor { name.adapter.count == 1 }
        // Picks suggestion 0; passing null views and zero ids is enough for the listener used
        // here.
        name.onItemClickListener.onItemClick(null, null, 0, 0)
        assertEquals("Mia Moss", name.text.toString())
        // The email field is filled from the provider's email row for contact 1, not typed by the
        // test.
        assertEquals("mia.moss@example.com", activity.text(R.id.invite_input_email_edittext).text.toString())
    }

    @Test
    fun aOneWordNameIsRefusedAndAFullInviteIsSent() {
        val activity = start(grant = true)
        activity.findViewById<EditText>(R.id.invite_input_name_edittext).setText("Mia")
        activity.findViewById<EditText>(R.id.invite_input_email_edittext).setText("mia.moss@example.com")
        activity.findViewById<EditText>(R.id.invite_input_body_editext).setText("Join our trip!")
        // With only "Mia" as the name, this save must be refused by validation before any invite
        // is stored.
        activity.save()
        waitFor { activity.snackbarText() != null }
        assertEquals("Failed to send invite.\nClient must have a first and last name.", activity.snackbarText())

        activity.findViewById<EditText>(R.id.invite_input_name_edittext).setText("Mia Moss")
        activity.save()
        // The screen finishing is the success signal; single() then also proves the refused save
        // stored nothing, since exactly one invitation exists.
        waitFor { activity.isFinishing }
        val invite = StubServer.shared.store<TripStore>().invitations.single()
        assertEquals(listOf("mia.moss@example.com", "Mia Moss", "Join our trip!"), listOf(invite.email, invite.name, invite.message))
        // inviteLink must be non-null, or !! throws, and must contain a join path.
        assertTrue(invite.inviteLink!!.contains("/join/"))
    }

    @Test
    fun aFailedSendShowsTheReason() {
        val activity = start(grant = true)
        // Logging out after the screen opened makes the later send fail; the snackbar then reports
        // "Network Error."
        ServiceLocator.userService.logout().await()
        activity.findViewById<EditText>(R.id.invite_input_name_edittext).setText("Mia Moss")
        activity.findViewById<EditText>(R.id.invite_input_email_edittext).setText("mia.moss@example.com")
        activity.findViewById<EditText>(R.id.invite_input_body_editext).setText("Join our trip!")
        activity.save()
        waitFor { activity.snackbarText() != null }
        assertEquals("Failed to send invite.\nNetwork Error.", activity.snackbarText())
    }

    @Test
    fun deniedContactsShowTheSnackbar() {
        val activity = start(grant = false)
        waitFor { activity.snackbarText() != null }
        // Only the start of the message is checked, so any text after that sentence may change
        // freely.
        assertTrue(activity.snackbarText()!!.startsWith("You have denied this app permission to read your contacts."))
    }
}
