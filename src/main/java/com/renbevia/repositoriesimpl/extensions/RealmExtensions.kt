package com.renbevia.repositoriesimpl.extensions

import com.renbevia.repositoriesimpl.models.PrimaryKeyModel
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.RealmResults
import rx.Observable
import rx.schedulers.Schedulers
import kotlin.reflect.KClass

/** The cached row whose server `id` is [id]. */
fun <T : RealmModel> Realm.findById(clazz: KClass<T>, id: Long): T? =
    where(clazz.java).equalTo("id", id).findFirst()

/**
 * The cached row of [T] with server `id` [id]; with [byServerId] false, [id] is the local primary
 * key (`_realmId`) instead.
 */
inline fun <reified T : RealmModel> Realm.findById(id: Long, byServerId: Boolean): T? =
    where(T::class.java).equalTo(if (byServerId) "id" else "_realmId", id).findFirst()

/** The cached rows of [T] whose server ids are in [ids]; ids not cached are left out. */
inline fun <reified T : RealmModel> Realm.findByIds(ids: List<Long>): List<T> =
    if (ids.isEmpty()) emptyList() else where(T::class.java).`in`("id", ids.toTypedArray()).findAll().toList()

/** Creates a row with the next free local primary key; must run in a write transaction. */
fun <T : PrimaryKeyModel> Realm.createObjectWithPrimaryKey(clazz: KClass<T>): T {
    val next = (where(clazz.java).findAll().mapNotNull { it._realmId }.maxOrNull() ?: 0L) + 1
    return createObject(clazz.java, next)
}

/**
 * Runs [block] on each item inside a write transaction on the IO scheduler and emits its result, so
 * network answers are saved before anyone downstream reads the cache.
 */
fun <T, R> Observable<T>.mapWithRealmTransaction(block: (T, Realm) -> R): Observable<R> =
    observeOn(Schedulers.io()).map { item ->
        Realm.getDefaultInstance().use { realm ->
            var result: R? = null
            realm.executeTransaction { result = block(item, it) }
            @Suppress("UNCHECKED_CAST")
            result as R
        }
    }

/** The query's first row now, and again after every write that changes the results. */
fun <T : RealmModel> RealmQuery<T>.monitorSingleAsync(): Observable<T?> = monitorAsync().map { it.firstOrNull() }

/** The query's rows now, and again after every write that changes them. */
fun <T : RealmModel> RealmQuery<T>.monitorAsync(): Observable<List<T>> = Observable.create<List<T>> { subscriber ->
    val results: RealmResults<T> = findAllAsync()
    val listener = io.realm.RealmChangeListener<RealmResults<T>> { subscriber.onNext(it.toList()) }
    results.addChangeListener(listener)
    subscriber.add(rx.subscriptions.Subscriptions.create { results.removeChangeListener(listener) })
    subscriber.onNext(results.toList())
}
