package com.renbevia.repositoriesimpl.extensions

import com.renbevia.repositoriesimpl.models.PrimaryKeyModel
import io.realm.Realm

/**
 * Stores [network], as the server sent it, over the cached row of its class whose server id is
 * [id] (keeping that row's local primary key), or as a new row. Must run in a write transaction.
 */
fun <T : PrimaryKeyModel> Realm.saveById(network: T, id: Long?): T {
    val rows = where(network.javaClass)
    network._realmId = rows.equalTo("id", id).findFirst()?._realmId
        ?: ((where(network.javaClass).findAll().mapNotNull { it._realmId }.maxOrNull() ?: 0L) + 1)
    return copyToRealmOrUpdate(network)
}
