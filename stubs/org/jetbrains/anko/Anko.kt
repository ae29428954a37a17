// Stand-in for Anko Commons / Anko SDK (JetBrains, not served any more): the intent and view
// helpers the app calls, written from their call sites. intentFor builds an explicit intent with
// the pairs as extras, startActivity starts it, textColor / backgroundColor set a view's colours.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import java.io.Serializable

inline fun <reified T : Activity> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    Intent(this, T::class.java).putExtras(params)

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(intentFor<T>(*params))
}

/** Puts each pair as an extra of the matching type; Parcelable is tried before Serializable. */
fun Intent.putExtras(params: Array<out Pair<String, Any?>>): Intent {
    for ((key, value) in params) {
        when (value) {
            null -> putExtra(key, null as String?)
            is Int -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is Boolean -> putExtra(key, value)
            is Double -> putExtra(key, value)
            is Float -> putExtra(key, value)
            is String -> putExtra(key, value)
            is CharSequence -> putExtra(key, value)
            is Bundle -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            is Serializable -> putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    return this
}

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.backgroundColor: Int
    @Deprecated("The background colour can't be read back", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("backgroundColor can only be set")
    set(value) = setBackgroundColor(value)
