/*
 * Animates between text styles by keeping a from style, a to style and a fraction from 0 to 1. On
 * a new target it freezes the style shown at that moment as from and runs the fraction from 0 to 1
 * again.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.lerp

/**
 * A text style that animates to [targetValue] whenever it changes, starting from the style
 * shown at that moment.
 */
@Composable
fun animateTextStyleAsState(targetValue: TextStyle): State<TextStyle> {
    // 1 means the style has fully reached to; the first composition starts at rest.
    val fraction = remember { Animatable(1f) }
    var from by remember { mutableStateOf(targetValue) }
    var to by remember { mutableStateOf(targetValue) }

    // A new target restarts this effect, which cancels the running animation and leaves its
    // fraction where it stopped.
    LaunchedEffect(targetValue) {
        if (targetValue != to) {
            // Example: a change at fraction 0.5 starts the next animation from the midpoint style,
            // so nothing jumps.
            from = lerp(from, to, fraction.value)
            to = targetValue
            fraction.snapTo(0f)
            fraction.animateTo(1f)
        }
    }
    // derivedStateOf re-reads from, to and fraction, so the returned style follows every animation
    // frame.
    return remember { derivedStateOf { lerp(from, to, fraction.value) } }
}
