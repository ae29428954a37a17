/*
 * Draws views per day as a line on a canvas that takes the column's remaining height, over a
 * baseline at the bottom. Points are spaced evenly from left to right and scaled so the busiest
 * day touches the top. The first and last days' dates appear underneath. Only option 3 writes
 * month and day; every other value writes month and year.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.renbevia.renbevia.ui.theme.customColorsScheme
import com.renbevia.repositoriesimpl.routes.ViewsByDay
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Views per day as a line over the range, with the first and last day under it. The timeframe
 * option (0 all time, 1 year, 2 six months, 3 month) picks how those days are written.
 */
@Composable
fun Graph(selectedTimeframeOption: Int, viewsByDay: List<ViewsByDay>) {
    val lineColor = MaterialTheme.colorScheme.primary
    val axisColor = MaterialTheme.colorScheme.outline
    val format = SimpleDateFormat(if (selectedTimeframeOption == 3) "MMM d" else "MMM yyyy", Locale.getDefault())
    Column {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = true)
        ) {
            drawLine(axisColor, Offset(0f, size.height), Offset(size.width, size.height), strokeWidth = 1.dp.toPx())
            // Empty data draws only the baseline and, further down, no date row.
            if (viewsByDay.isEmpty()) return@Canvas
            // At least 1, so when every day has 0 views the points sit on the baseline instead of
            // dividing by zero.
            val maxViews = viewsByDay.maxOf { it.views }.coerceAtLeast(1)
            // Example: 5 days across 400 px give a step of 100, placing points at x = 0, 100, 200,
            // 300 and 400.
            val step = if (viewsByDay.size > 1) size.width / (viewsByDay.size - 1) else 0f
            val path = Path()
            viewsByDay.forEachIndexed { index, day ->
                val x = if (viewsByDay.size > 1) index * step else size.width / 2
                // Example: height 200, maximum 50, a day with 25 views gives y = 200 - 100 = 100,
                // halfway up.
                val y = size.height - size.height * day.views / maxViews
                if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            drawPath(path, lineColor, style = Stroke(width = 2.dp.toPx()))
        }
        if (viewsByDay.isNotEmpty()) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // With one day, the same date is written at both ends.
                listOf(viewsByDay.first(), viewsByDay.last()).forEach { day ->
                    Text(
                        text = format.format(day.date),
                        color = MaterialTheme.customColorsScheme.contentSubtle,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
