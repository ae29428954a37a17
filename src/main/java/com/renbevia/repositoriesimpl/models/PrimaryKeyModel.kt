package com.renbevia.repositoriesimpl.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Base of the cached models. [_realmId] is the local primary key, given by
 * createObjectWithPrimaryKey; the server's id is each model's own `id` field, which findById reads.
 */
abstract class PrimaryKeyModel : RealmObject() {
    @PrimaryKey
    var _realmId: Long? = null
}
