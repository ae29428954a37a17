package com.renbevia.servicesimpl.extensions

import G7.g_2
import com.renbevia.repositoriesimpl.models.PrimaryKeyModel
import com.renbevia.servicesimpl.QueryDiff
import n9.e_2 as Observable

// Pairs each emitted list with the diff of its ids against the previous emission (null on the first one).
fun <T : PrimaryKeyModel> Observable<List<T>>.monitorDiff(): Observable<QueryDiff<T>> {
    // currentIds lives in the closure, so the first emission has a null diff and each later one is
    // diffed against the previous list.
    var currentIds: List<Long>? = null
    return G { list ->
        val ids = list.map { it.get_realmId()!! }
        val diff = if (currentIds != null) {
            g_2.a(currentIds!!, ids).b()
        } else null
        currentIds = ids

        QueryDiff(list, diff)
    }
}
