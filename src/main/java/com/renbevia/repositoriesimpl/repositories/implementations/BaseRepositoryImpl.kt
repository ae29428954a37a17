package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.RestHttpClient
import io.realm.Realm
import io.realm.RealmModel
import rx.Observable
import kotlin.reflect.KClass

/** Where a repository looks for data. */
enum class FetchType {
    /** The cache only; nothing is emitted for what is not cached. */
    DATABASE,
    /** The cache when it holds everything asked for, otherwise the network. */
    DATABASE_ELSE_NETWORK,
    /** The cache at once when it holds everything asked for, then the network in any case. */
    DATABASE_THEN_NETWORK,
    /** The network, then the refreshed cache. */
    NETWORK
}

/** Where an emitted value was read: straight from the cache, or from the cache just refreshed from the network. */
enum class Source { DATABASE, NETWORK }

data class SourcedData<T>(val source: Source, var data: T)

/** The Realm of the calling thread's reads: each call opens one and closes it after [block]. */
object MainRealm {
    fun <R> withMainRealm(block: (Realm) -> R): R = Realm.getDefaultInstance().use(block)
}

/**
 * Base of the repositories that cache one model class [T] (keyed by its server `id`) and fetch it
 * through [httpClient]'s routes.
 */
abstract class BaseRepositoryImpl<T : RealmModel>(
    private val clazz: KClass<T>,
    val httpClient: RestHttpClient
) {
    /** One row by server id, read from the cache and/or refreshed through [refresh] as [fetchType] says. */
    protected fun loadDbOrNetwork(id: Long, refresh: () -> Observable<Unit>, fetchType: FetchType): Observable<SourcedData<T>> =
        loadDbOrNetwork(listOf(id), refresh, fetchType).concatMap { sourced ->
            sourced.data.firstOrNull()?.let { Observable.just(SourcedData(sourced.source, it)) }
                ?: if (sourced.source == Source.NETWORK) Observable.error(NoSuchElementException("${clazz.simpleName} $id not found"))
                else Observable.empty()
        }

    /** Rows by server id, in the order of [ids]; see [FetchType]. */
    protected fun loadDbOrNetwork(ids: List<Long>, refresh: () -> Observable<Unit>, fetchType: FetchType): Observable<SourcedData<List<T>>> {
        val fromNetwork = Observable.defer { refresh() }.lastOrDefault(Unit).map { SourcedData(Source.NETWORK, readCached(ids)) }
        return Observable.defer {
            val cached = readCached(ids)
            val complete = cached.size == ids.distinct().size
            val fromDatabase = Observable.just(SourcedData(Source.DATABASE, cached))
            when (fetchType) {
                FetchType.DATABASE -> fromDatabase
                FetchType.DATABASE_ELSE_NETWORK -> if (complete) fromDatabase else fromNetwork
                FetchType.DATABASE_THEN_NETWORK -> if (complete) fromDatabase.concatWith(fromNetwork) else fromNetwork
                FetchType.NETWORK -> fromNetwork
            }
        }
    }

    private fun readCached(ids: List<Long>): List<T> = MainRealm.withMainRealm { realm ->
        val rows = if (ids.isEmpty()) emptyList() else realm.where(clazz.java).`in`("id", ids.toTypedArray()).findAll().toList()
        val field = clazz.java.getDeclaredFieldOrNull("id")
        rows.sortedBy { row -> ids.indexOf(field?.get(row) as Long?) }
    }

    private fun Class<*>.getDeclaredFieldOrNull(name: String): java.lang.reflect.Field? =
        generateSequence(this) { it.superclass }.mapNotNull { c -> c.declaredFields.firstOrNull { it.name == name } }
            .firstOrNull()?.apply { isAccessible = true }
}
