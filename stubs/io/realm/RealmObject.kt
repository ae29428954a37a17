// Stand-in for Realm Java's model types (RealmModel, RealmObject, RealmList); Realm's native library
// does not load on a desktop JVM, see Realm.kt. A model stays a plain Kotlin object: the store keeps
// the instance itself, and RealmObject holds no fields of its own, so Gson reads and writes models as
// before.
package io.realm

/** Marks a class the store can hold. */
interface RealmModel

/** Base class of the stored models. */
abstract class RealmObject : RealmModel {
    /** Removes this object from the store; only inside a write transaction, as in Realm. */
    fun deleteFromRealm() {
        RealmStore.checkInTransaction()
        check(RealmStore.remove(this)) { "Object malformed: missing object in Realm" }
    }
}

/** A model's list of values or linked objects: a plain mutable list (Gson fills it like an ArrayList). */
class RealmList<E> : ArrayList<E> {
    constructor() : super()
    constructor(vararg elements: E) : super(elements.asList())
}
