// Stand-in for Realm Java (io.realm): Realm's native library does not load on a desktop JVM, so this is
// a small in-memory object store with only the members the app calls. Every Realm instance is a handle
// on the one store; the objects handed out are the stored instances themselves. Write transactions are
// serialized by one lock; each write is seen by every later read, RealmResults run their query again
// after a write, and their change listeners are called after each committed transaction (on the
// committing thread). executeTransactionAsync runs at once on the calling thread. A transaction that
// throws is not rolled back: what it wrote before the failure stays.
package io.realm

import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

class Realm private constructor() : Closeable {
    /** A block of writes, run by [executeTransaction] and [executeTransactionAsync]. */
    fun interface Transaction {
        fun execute(realm: Realm)

        fun interface OnSuccess { fun onSuccess() }
        fun interface OnError { fun onError(error: Throwable) }
    }

    @Volatile
    var isClosed = false
        private set

    val isInTransaction: Boolean get() = RealmStore.lock.isHeldByCurrentThread

    override fun close() { isClosed = true }

    fun beginTransaction() {
        checkOpen()
        check(!isInTransaction) { "The Realm is already in a write transaction" }
        RealmStore.lock.lock()
    }

    fun commitTransaction() {
        RealmStore.checkInTransaction()
        RealmStore.changed()
        RealmStore.lock.unlock()
        RealmStore.notifyListeners()
    }

    /** Runs [transaction] in a write transaction on this thread. */
    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
        } finally {
            commitTransaction()
        }
    }

    /** Runs [transaction] on its own Realm instance, then calls [onSuccess], or [onError] with what it threw. */
    fun executeTransactionAsync(transaction: Transaction, onSuccess: Transaction.OnSuccess, onError: Transaction.OnError) {
        checkOpen()
        val error = try {
            getDefaultInstance().use { it.executeTransaction(transaction) }
            null
        } catch (e: Throwable) {
            e
        }
        if (error == null) onSuccess.onSuccess() else onError.onError(error)
    }

    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(clazz)
    }

    /** Creates and stores an object of a class that has no primary key. */
    fun <E : RealmModel> createObject(clazz: Class<E>): E {
        RealmStore.checkInTransaction()
        check(RealmStore.primaryKey(clazz) == null) { "'${clazz.simpleName}' has a primary key, use 'createObject(Class<E>, Object)' instead." }
        return RealmStore.newInstance(clazz).also { RealmStore.add(it) }
    }

    /** Creates and stores an object whose primary key is [primaryKeyValue], which no stored object may have. */
    fun <E : RealmModel> createObject(clazz: Class<E>, primaryKeyValue: Any?): E {
        RealmStore.checkInTransaction()
        val key = checkNotNull(RealmStore.primaryKey(clazz)) { "'${clazz.simpleName}' has no primary key defined" }
        require(RealmStore.findByKey(clazz, key, primaryKeyValue) == null) { "Primary key value already exists: $primaryKeyValue" }
        return RealmStore.newInstance(clazz).also {
            key.set(it, RealmStore.coerce(primaryKeyValue, key.type))
            RealmStore.add(it)
        }
    }

    /**
     * Stores [obj] and the objects it links to. An object whose primary key is already stored updates
     * that stored object (its @Ignore fields stay) and the stored one is returned.
     */
    fun <E : RealmModel> copyToRealmOrUpdate(obj: E): E {
        RealmStore.checkInTransaction()
        return RealmStore.upsert(obj, IdentityHashMap())
    }

    fun <E : RealmModel> copyToRealmOrUpdate(objects: Iterable<E>): List<E> = objects.map { copyToRealmOrUpdate(it) }

    fun insertOrUpdate(obj: RealmModel) { copyToRealmOrUpdate(obj) }

    fun insertOrUpdate(objects: Collection<RealmModel>) { objects.forEach { copyToRealmOrUpdate(it) } }

    /** Deletes every stored object of [clazz]. */
    fun delete(clazz: Class<out RealmModel>) {
        RealmStore.checkInTransaction()
        RealmStore.clear(clazz)
    }

    fun deleteAll() {
        RealmStore.checkInTransaction()
        RealmStore.clear(null)
    }

    private fun checkOpen() = check(!isClosed) { "This Realm instance has already been closed, making it unusable." }

    companion object {
        @JvmStatic
        fun getDefaultInstance(): Realm = Realm()
    }
}

/** The one in-memory store behind every Realm instance: rows are kept per class, in insertion order. */
internal object RealmStore {
    val lock = ReentrantLock()
    private val tables = HashMap<Class<*>, MutableList<RealmModel>>()
    // By identity: results are lists, and two with the same rows are equal as lists.
    private val watched: MutableSet<RealmResults<*>> = java.util.Collections.newSetFromMap(IdentityHashMap())
    private val fieldsByClass = ConcurrentHashMap<Class<*>, List<Field>>()

    /** Raised by every write, so a RealmResults knows to run its query again. */
    @Volatile
    var version = 0L
        private set

    fun checkInTransaction() =
        check(lock.isHeldByCurrentThread) { "Cannot modify managed objects outside of a write transaction." }

    @Synchronized fun changed() { version++ }

    @Synchronized fun <E> rows(clazz: Class<E>): List<E> = tables[clazz].orEmpty().map { clazz.cast(it) }

    @Synchronized fun add(obj: RealmModel) {
        tables.getOrPut(obj.javaClass) { mutableListOf() }.add(obj)
        version++
    }

    @Synchronized fun remove(obj: RealmModel): Boolean =
        (tables[obj.javaClass]?.removeIf { it === obj } == true).also { if (it) version++ }

    @Synchronized fun clear(clazz: Class<*>?) {
        if (clazz == null) tables.clear() else tables.remove(clazz)
        version++
    }

    @Synchronized private fun contains(obj: RealmModel) = tables[obj.javaClass]?.any { it === obj } == true

    @Synchronized fun watch(results: RealmResults<*>, on: Boolean) {
        if (on) watched.add(results) else watched.remove(results)
    }

    fun notifyListeners() = synchronized(this) { watched.toList() }.forEach { it.notifyListeners() }

    /** The stored fields of [clazz] and its superclasses: not static, transient or @Ignore. */
    fun fields(clazz: Class<*>): List<Field> = fieldsByClass.getOrPut(clazz) {
        generateSequence<Class<*>>(clazz) { it.superclass }.takeWhile { it != Any::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
            .filter { !it.isAnnotationPresent(Ignore::class.java) }
            .onEach { it.isAccessible = true }
            .toList()
    }

    fun field(clazz: Class<*>, name: String): Field = fields(clazz).firstOrNull { it.name == name }
        ?: throw IllegalArgumentException("Invalid field name: '$name' in '${clazz.simpleName}'")

    fun primaryKey(clazz: Class<*>): Field? = fields(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

    fun <E> findByKey(clazz: Class<E>, key: Field, value: Any?): E? = rows(clazz).firstOrNull { sameValue(key.get(it), value) }

    fun <E> newInstance(clazz: Class<E>): E = clazz.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    /** A number given for a Long or Int field, as that field's type. */
    fun coerce(value: Any?, type: Class<*>): Any? = when {
        value !is Number -> value
        type == Long::class.javaObjectType || type == Long::class.javaPrimitiveType -> value.toLong()
        type == Int::class.javaObjectType || type == Int::class.javaPrimitiveType -> value.toInt()
        else -> value
    }

    /** Equality as a query sees it: numbers compare by value whatever their boxed type. */
    fun sameValue(a: Any?, b: Any?): Boolean = when {
        a is Number && b is Number ->
            if (a is Double || a is Float || b is Double || b is Float) a.toDouble() == b.toDouble()
            else a.toLong() == b.toLong()
        else -> a == b
    }

    /** copyToRealmOrUpdate for [obj] and, through its fields and RealmLists, every object it links to. */
    fun <E : RealmModel> upsert(obj: E, done: IdentityHashMap<Any, Any>): E {
        @Suppress("UNCHECKED_CAST")
        done[obj]?.let { return it as E }
        val clazz = obj.javaClass
        val target = primaryKey(clazz)?.let { findByKey(clazz, it, it.get(obj)) } ?: obj
        done[obj] = target
        for (field in fields(clazz)) {
            val value = field.get(obj)
            field.set(target, when (value) {
                is RealmModel -> upsert(value, done)
                is RealmList<*> -> value.mapTo(RealmList<Any?>()) { if (it is RealmModel) upsert(it, done) else it }
                else -> value
            })
        }
        if (target === obj && !contains(obj)) add(obj)
        return target
    }
}
