package com.renbevia.servicesimpl.services

import com.github.tamir7.contacts.a_2
import n9.e_2 as Observable

interface DeviceContactService {
    /**
     * Each emission holds the whole contact list.
     */
    fun getContacts(): Observable<List<a_2>>
}
