/*
 * Success callback for an item search that hands the returned suggestion list straight to the
 * fragment's updateWithSearchResults.
 */
package com.renbevia.renbevia.task

internal class SearchResultsHandler(private val fragment: TaskDetailEditFragment) :
    (List<TaskAssociatedItemSuggestion>) -> Unit {
    override fun invoke(
        it: List<TaskAssociatedItemSuggestion>,
    ) {
        fragment.updateWithSearchResults(it)
    }
}
