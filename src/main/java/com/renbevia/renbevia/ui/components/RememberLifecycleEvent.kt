/*
 * Turns an owner's lifecycle events into Compose state. An observer writes each event into
 * remembered state, which recomposes the caller. The observer is removed when the owner changes or
 * the composable leaves composition.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/** The latest lifecycle event of [owner]; ON_ANY until the first one arrives. */
@Composable
fun rememberLifecycleEvent(owner: LifecycleOwner = LocalLifecycleOwner.current): Lifecycle.Event {
    var event by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // Keyed on owner: a new owner gets a fresh observer and the old one is removed. event keeps
    // its last value until the new owner sends one.
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, newEvent -> event = newEvent }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
    return event
}
