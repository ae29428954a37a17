/*
 * Boolean supplier returning the negation of the flag captured at construction.
 */
package com.renbevia.renbevia.task

internal class NoAssociatedItemProvider(private val hasAssociatedItem: Boolean) : () -> Boolean {
    override fun invoke(): Boolean = !hasAssociatedItem
}
