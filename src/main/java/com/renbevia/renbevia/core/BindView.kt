package com.renbevia.renbevia.core

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The view with this id in the activity's content, looked up on first use and kept. */
fun <V : View> Activity.bindView(@IdRes id: Int): ReadOnlyProperty<Activity, V> =
    CachedView { activity: Activity -> activity.findViewById<V>(id) }

/** The view with this id in the holder's item view, looked up on first use and kept. */
fun <V : View> RecyclerView.ViewHolder.bindView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    CachedView { holder: RecyclerView.ViewHolder -> holder.itemView.findViewById<V>(id) }

/**
 * The view with this id in the fragment's view. It is looked up again when the fragment gets a new
 * view; after the view is destroyed the last one found is still returned.
 */
fun <V : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> =
    object : ReadOnlyProperty<Fragment, V> {
        private var root: View? = null
        private var value: V? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): V {
            val current = thisRef.view
            if (current != null && current !== root) {
                root = current
                value = current.findViewById(id)
            }
            return value ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        }
    }

private class CachedView<R, V : View>(private val finder: (R) -> V?) : ReadOnlyProperty<R, V> {
    private var value: V? = null

    override fun getValue(thisRef: R, property: KProperty<*>): V =
        value ?: (finder(thisRef) ?: throw IllegalStateException("View for '${property.name}' not found."))
            .also { value = it }
}
