package com.renbevia.repositoriesimpl.repositories.implementations

import com.renbevia.repositoriesimpl.extensions.createObjectWithPrimaryKey
import com.renbevia.repositoriesimpl.models.PrimaryKeyModel
import io.realm.Realm
import kotlin.reflect.KClass

/**
 * Caches [network], a model as the server sent it, over the cached row with the same server [id]
 * (or a new row); must run in a write transaction. Emits the cached row.
 */
internal fun <T : PrimaryKeyModel> Realm.saveNetworkModel(clazz: KClass<T>, id: Long, network: T): T {
    val row = where(clazz.java).equalTo("id", id).findFirst() ?: createObjectWithPrimaryKey(clazz)
    network._realmId = row._realmId
    return copyToRealmOrUpdate(network)
}

/** Deletes the cached rows of [clazz] whose [field] equals [value] and whose id is not in [keepIds]. */
internal fun <T : PrimaryKeyModel> Realm.deleteMissing(clazz: KClass<T>, field: String, value: Long, keepIds: Collection<Long>, id: (T) -> Long?) {
    where(clazz.java).equalTo(field, value).findAll().toList()
        .filter { id(it) !in keepIds }
        .forEach { it.deleteFromRealm() }
}
