/*
 * Adds a shadow behind any element by drawing a rounded rectangle of the element's size. The
 * rectangle has a fully transparent fill but a shadow layer on the framework paint, so only the
 * blurred, shifted shadow shows.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a blurred shadow of the element's rounded rectangle behind it, shifted by the offsets.
 */
fun Modifier.advancedShadow(
    color: Color = Color.Black,
    alpha: Float = 0f,
    cornersRadius: Dp = 0.dp,
    shadowBlurRadius: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
): Modifier = drawBehind {
    drawIntoCanvas { canvas ->
        val paint = Paint()
        paint.asFrameworkPaint().apply {
            // Fill alpha 0 hides the rectangle itself. The shadow uses the given alpha, so with
            // the default alpha of 0 nothing is visible.
            this.color = color.copy(alpha = 0f).toArgb()
            setShadowLayer(shadowBlurRadius.toPx(), offsetX.toPx(), offsetY.toPx(), color.copy(alpha = alpha).toArgb())
        }
        canvas.drawRoundRect(0f, 0f, size.width, size.height, cornersRadius.toPx(), cornersRadius.toPx(), paint)
    }
}
