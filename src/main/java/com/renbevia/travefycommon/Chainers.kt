package com.renbevia.travefycommon

/** Result of [ifNotNull]: [or] runs the first block on a non-null value, else the fallback. */
class NotNullChainer<T, R>(private val value: T, private val whenNotNull: (T) -> R) {
    fun or(otherwise: () -> R): R = if (value != null) whenNotNull(value) else otherwise()
}

/** Result of [unwrap]. */
class ChainLink<T : Any>(val unwrapped: T?)

/** Result of [unwraps]: all the values, or null when any of them was null. */
class Chainer<T : Any>(val unwrapped: List<T>?)
