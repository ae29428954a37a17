/*
 * Drives an invite screen. It loads device contacts that have an email to use for autocomplete,
 * and fills the CC field once from the current user's email. It checks the name, email and message
 * before sending an invite. The contacts are cached after the first load, so later autocomplete
 * requests reuse them. Sending fetches the trip's invite link first, then makes the invite call,
 * and reports success or failure through the interactor.
 */
package com.renbevia.renbevia.trip.invite

import androidx.appcompat.app.AlertDialog
import com.renbevia.servicesimpl.ServiceLocator
import com.renbevia.servicesimpl.services.DeviceContactService
import com.renbevia.servicesimpl.services.TripService
import com.renbevia.servicesimpl.services.UserService
import com.renbevia.renbevia.core.extensions.subscribeOnMainThread
import com.renbevia.renbevia.core.uibases.BaseTripUserPresenter
import com.renbevia.travefycommon.extensions.takeIfNotNull
import com.renbevia.travefycommon.ifNotNull
import rx.Observable

class InvitePresenter(interactor: InviteInteractor) : BaseTripUserPresenter<InviteInteractor?>(interactor) {
    /**
     * Null until the first device load emits, when doOnNext in getContactsStream stores the
     * filtered list.
     */
    private var contacts: List<ContactDisplay>? = null

    private val userService: UserService = ServiceLocator.userService
    private val tripService: TripService = ServiceLocator.tripService
    private val contactService: DeviceContactService = ServiceLocator.deviceContactService

    // Reuses the cached contacts, otherwise loads device contacts that have an entry and caches them.
    private fun getContactsStream(): Observable<ContactDisplay> =
        contacts.ifNotNull { Observable.from(it) }.or {
            // The stream is gathered into one list so the full filtered set is cached together,
            // then re-emitted item by item. The non-null check in the filter is what lets device!!
            // run without failing.
            contactService.getContacts()
                .flatMap { Observable.from(it) }
                .filter { contact -> contact?.emails?.firstOrNull() != null }
                .map { device -> ContactDisplay(device!!) }
                .toList()
                .doOnNext { list -> contacts = list }
                .flatMap { list -> Observable.from(list) }
        }

    fun getContacts() {
        getContactsStream()
                .toList()
                .subscribeOnLifecycle { interactor?.updateAutocompleteList(this) }
    }

    override fun onViewCreated() {
        // take(1) stops after the first emission, so later user updates never change the CC field.
        userService.monitorUserAsync(userId)
                .takeIfNotNull { it.email }
                .take(1)
                .subscribeOnLifecycle { interactor?.updateCCEmail(this) }
    }

    override fun onViewDestroyed() {}

    fun sendInvite(name: String, email: String, isAppInvite: Boolean, customMessage: String, dialog: AlertDialog) {
        if (!name.isBlank() && !email.isBlank() && !customMessage.isBlank()) {
            // For example, "Ana Maria Lopez" gives first name "Ana" and last name "Maria Lopez". A
            // single word like "Ana" leaves the last name blank, so the invite is rejected.
            val names = name.split(" ").toMutableList()
            val firstName = names.firstOrNull() ?: return
            names.removeAt(0)
            val lastName = names.joinToString(separator = " ")
            if (lastName.isBlank()) {
                interactor?.inviteFailed(dialog, "Client must have a first and last name.")
            } else {
                // The invite link must arrive before inviteToApp runs, and an error from either
                // call is reported as "Network Error."
                tripService.getInviteLink(tripUserAuthorization.tripId)
                        .flatMap { link -> tripService.inviteToApp(tripUserAuthorization, email, "$firstName $lastName", customMessage, isAppInvite, link) }
                        .subscribeOnMainThread({ interactor?.inviteSuccess(dialog) }, {
                    interactor?.inviteFailed(dialog, "Network Error.")
                })
            }
        } else {
            interactor?.inviteFailed(dialog, "You must fill out all the fields.")
        }
    }
}
