// Stand-in for Realm Java's annotations (io.realm.annotations); Realm itself cannot run on a desktop
// JVM, see io/realm/Realm.kt. Like the real ones they mark Java fields, so a plain `@PrimaryKey var id`
// in a Kotlin model lands on the backing field, where the stand-in store reads it by reflection.
package io.realm.annotations

/** The field that identifies a row: createObject(Class, key) sets it, copyToRealmOrUpdate replaces by it. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey

/** A field that is not stored: copyToRealmOrUpdate leaves it as the stored object has it. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Ignore

/** A searchable field; the in-memory store scans every row, so this only marks the field. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Index
