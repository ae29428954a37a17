// Stand-in for Realm Java's queries and live results (RealmQuery, RealmResults, RealmChangeListener,
// Sort); Realm's native library does not load on a desktop JVM, see Realm.kt. Fields are read by
// reflection on the model's Java fields (a Kotlin property's backing field has the property's name).
package io.realm

import java.util.concurrent.CopyOnWriteArrayList

enum class Sort { ASCENDING, DESCENDING }

fun interface RealmChangeListener<T> {
    fun onChange(t: T)
}

class RealmQuery<E : RealmModel> internal constructor(private val clazz: Class<E>) {
    private val filters = mutableListOf<(E) -> Boolean>()
    private var order: Comparator<E>? = null

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> = filter(fieldName) { RealmStore.sameValue(it, value) }
    fun equalTo(fieldName: String, value: Long?): RealmQuery<E> = filter(fieldName) { RealmStore.sameValue(it, value) }
    fun equalTo(fieldName: String, value: Int?): RealmQuery<E> = filter(fieldName) { RealmStore.sameValue(it, value) }
    fun equalTo(fieldName: String, value: Boolean?): RealmQuery<E> = filter(fieldName) { RealmStore.sameValue(it, value) }

    /** Rows whose field equals one of [values]. */
    fun `in`(fieldName: String, values: Array<out Any?>): RealmQuery<E> =
        filter(fieldName) { value -> values.any { RealmStore.sameValue(value, it) } }

    /** Orders by the field (nulls first when ascending); a later call orders rows the earlier ones tie. */
    fun sort(fieldName: String, sortOrder: Sort = Sort.ASCENDING): RealmQuery<E> {
        val field = RealmStore.field(clazz, fieldName)
        @Suppress("UNCHECKED_CAST")
        val byField = Comparator<E> { a, b -> compareValues(field.get(a) as Comparable<Any>?, field.get(b) as Comparable<Any>?) }
        val directed = if (sortOrder == Sort.ASCENDING) byField else byField.reversed()
        order = order?.thenComparing(directed) ?: directed
        return this
    }

    fun findAll(): RealmResults<E> = RealmResults(::evaluate)

    /** The store answers at once, so this is [findAll]. */
    fun findAllAsync(): RealmResults<E> = findAll()

    fun findFirst(): E? = evaluate().firstOrNull()

    private fun filter(fieldName: String, test: (Any?) -> Boolean): RealmQuery<E> {
        val field = RealmStore.field(clazz, fieldName)
        filters += { row -> test(field.get(row)) }
        return this
    }

    private fun evaluate(): List<E> {
        val rows = RealmStore.rows(clazz).filter { row -> filters.all { it(row) } }
        return order?.let { rows.sortedWith(it) } ?: rows
    }
}

/** The live answer of a query: a read-only list that runs its query again once the store has changed. */
class RealmResults<E : RealmModel> internal constructor(private val query: () -> List<E>) : AbstractList<E>() {
    private val listeners = CopyOnWriteArrayList<RealmChangeListener<RealmResults<E>>>()
    private var version = -1L
    private var rows: List<E> = emptyList()

    @Synchronized
    private fun rows(): List<E> {
        val current = RealmStore.version
        if (current != version) {
            rows = query()
            version = current
        }
        return rows
    }

    override val size: Int get() = rows().size
    override fun get(index: Int): E = rows()[index]
    override fun iterator(): Iterator<E> = rows().iterator()

    /** [listener] is called with these results after each committed write transaction. */
    fun addChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        listeners += listener
        RealmStore.watch(this, true)
    }

    fun removeChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        listeners -= listener
        if (listeners.isEmpty()) RealmStore.watch(this, false)
    }

    fun removeAllChangeListeners() {
        listeners.clear()
        RealmStore.watch(this, false)
    }

    internal fun notifyListeners() = listeners.forEach { it.onChange(this) }
}
