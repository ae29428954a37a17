// Stand-in for the tamir7 Contacts library (com.github.tamir7.contacts, not served by any registry):
// reads the device's contacts, with their names and e-mail addresses, through ContactsContract.
// Only the members the app calls.
package com.github.tamir7.contacts

import android.content.Context
import android.provider.ContactsContract

class Email(val address: String)

class Contact(val id: Long, val name: String?, val emails: List<Email>)

object Contacts {
    private lateinit var context: Context

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    fun getQuery(): Query = Query(context)
}

/** Reads every contact with its e-mail addresses; needs READ_CONTACTS. */
class Query internal constructor(private val context: Context) {
    fun find(): List<Contact> {
        val resolver = context.contentResolver
        val emails = HashMap<Long, MutableList<Email>>()
        resolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS),
            null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val address = cursor.getString(1) ?: continue
                emails.getOrPut(cursor.getLong(0)) { mutableListOf() }.add(Email(address))
            }
        }
        val contacts = mutableListOf<Contact>()
        resolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME),
            null, null, ContactsContract.Contacts.DISPLAY_NAME
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                contacts.add(Contact(id, cursor.getString(1), emails[id].orEmpty()))
            }
        }
        return contacts
    }
}
