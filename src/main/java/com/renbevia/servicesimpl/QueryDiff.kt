package com.renbevia.servicesimpl

import com.github.difflib.patch.AbstractDelta

/**
 * One emission of a monitored query: the rows, and how their ids changed since the previous
 * emission (null on the first one).
 */
data class QueryDiff<T>(val list: List<T>, val diff: List<AbstractDelta<Long>>?)
