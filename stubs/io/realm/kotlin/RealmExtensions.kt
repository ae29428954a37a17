// Stand-in for Realm's Kotlin extensions (io.realm.kotlin); Realm itself cannot run on a desktop JVM,
// see io/realm/Realm.kt.
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery

/** `realm.where<User>()`: the query of [Realm.where] for the reified class. */
inline fun <reified T : RealmModel> Realm.where(): RealmQuery<T> = this.where(T::class.java)
