package com.renbevia.travefycommon

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value the application assigns at start-up. Reading it before that throws. Each new
 * application instance (under Robolectric, one per test in the same process) assigns it again,
 * and that later assignment replaces the earlier one.
 */
class SetOnceDelegate<T : Any> : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${property.name} is read before the application set it")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
