/*
 * Returns true only when the captured suggestion count is positive; zero or negative gives false.
 */
package com.renbevia.renbevia.task

internal class HasSuggestionsProvider(private val suggestionCount: Int) : () -> Boolean {
    override fun invoke(): Boolean = suggestionCount > 0
}
