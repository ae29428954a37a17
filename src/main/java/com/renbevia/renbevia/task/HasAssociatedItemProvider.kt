/*
 * Boolean supplier that returns the flag captured at construction, unchanged on every call.
 */
package com.renbevia.renbevia.task

internal class HasAssociatedItemProvider(private val hasAssociatedItem: Boolean) : () -> Boolean {
    override fun invoke(): Boolean = hasAssociatedItem
}
