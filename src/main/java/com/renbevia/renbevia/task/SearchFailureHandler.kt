/*
 * Failure callback for an item search: it logs the search text with the throwable's localized
 * message, then tells the fragment to stop its search loading state.
 */
package com.renbevia.renbevia.task

import com.renbevia.travefycommon.RenbeviaLog

internal class SearchFailureHandler(private val text: CharSequence, private val fragment: TaskDetailEditFragment) :
    (Throwable) -> Unit {
    override fun invoke(
        it: Throwable,
    ) {
        RenbeviaLog.e("Failed task item search with search $text: ${it.localizedMessage}")
        fragment.stopLoadingSearch()
    }
}
