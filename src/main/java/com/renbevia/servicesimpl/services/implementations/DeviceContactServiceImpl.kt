/*
 * Reads the device's address book through the Contacts library on an IO thread and emits the whole
 * list once.
 */
package com.renbevia.servicesimpl.services.implementations

import com.github.tamir7.contacts.Contact
import com.github.tamir7.contacts.Contacts
import com.renbevia.servicesimpl.services.DeviceContactService
import com.renbevia.travefycommon.globalContext
import rx.Observable
import rx.schedulers.Schedulers

/** The device's contacts; the caller holds the READ_CONTACTS permission. */
class DeviceContactServiceImpl : DeviceContactService {
    override fun getContacts(): Observable<List<Contact>> = Observable.fromCallable {
        // The library is initialized with the app context on every call, before the query that
        // depends on it.
        Contacts.initialize(globalContext)
        Contacts.getQuery().find()
    }.subscribeOn(Schedulers.io())
}
