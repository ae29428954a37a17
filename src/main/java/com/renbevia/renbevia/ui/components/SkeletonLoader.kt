/*
 * Switches between a loading placeholder and the real content. While loading, an infinite
 * transition moves the alpha of a rounded surfaceVariant box from 0.4 to 1 and back, 800 ms each
 * way. The box has no size of its own, so modifier must give it one. Once loading ends, the
 * transition leaves composition and content shows instead.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

/**
 * While [isLoading], a pulsing placeholder block sized by [modifier]; afterwards the content.
 */
@Composable
fun SkeletonLoader(
    modifier: Modifier,
    isLoading: Boolean,
    content: @Composable () -> Unit,
) {
    if (isLoading) {
        val pulse by rememberInfiniteTransition(label = "skeleton").animateFloat(
            initialValue = 0.4f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
            label = "skeletonAlpha",
        )
        Box(
            modifier
                .alpha(pulse)
                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(4.dp))
        )
    } else {
        // modifier is not applied here; content sizes and styles itself.
        content()
    }
}
