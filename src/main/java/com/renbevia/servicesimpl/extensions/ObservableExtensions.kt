package com.renbevia.servicesimpl.extensions

import com.github.difflib.DiffUtils
import com.renbevia.repositoriesimpl.models.PrimaryKeyModel
import com.renbevia.servicesimpl.QueryDiff
import rx.Observable

// Pairs each emitted list with the diff of its ids against the previous emission (null on the first one).
fun <T : PrimaryKeyModel> Observable<List<T>>.monitorDiff(): Observable<QueryDiff<T>> {
    // currentIds lives in the closure, so the first emission has a null diff and each later one is
    // diffed against the previous list.
    var currentIds: List<Long>? = null
    return map { list ->
        val ids = list.map { it._realmId!! }
        val diff = if (currentIds != null) {
            DiffUtils.diff(currentIds!!, ids).deltas
        } else null
        currentIds = ids

        QueryDiff(list, diff)
    }
}
