/*
 * Renders one trip report as a 200 dp card: a cropped image with a dark gradient over it, and the
 * report's name and date in white text at the bottom-left. The layers are stacked in one Box, so
 * each later child draws over the earlier ones. A preview function supplies sample data for the
 * editor.
 */
package com.renbevia.renbevia.ui.trips

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.renbevia.renbevia.ui.components.RenbeviaImage

@Composable
fun TripPlansTripReport(tripReport: TripReportDisplay, modifier: Modifier = Modifier) {
    // The outer Box fixes the card height and stacks its children, so the text Column below is
    // drawn after, and therefore over, the image layer.
    Box(modifier.height(200.dp)) {
        // Clipping this inner Box rounds the corners of both the image and the gradient together,
        // while the text Column sits outside the clip.
        Box(Modifier.clip(RoundedCornerShape(4.dp))) {
            RenbeviaImage(
                url = tripReport.imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop,
            )
            // Darkening gradient so the overlaid text stays readable
            Box(
                Modifier
                    .matchParentSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.25f),
                                Color.Black.copy(alpha = 0.75f)
                            ),
                            startY = 50f,
                            endY = 200f
                        )
                    )
            )
        }
        // Aligned to the bottom-start of the outer Box, with items packed downward and 4 dp apart,
        // so the name sits just above the date near the darkest part of the gradient.
        Column(
            Modifier
                .padding(12.dp)
                .align(Alignment.BottomStart),
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Bottom),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = tripReport.name,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = tripReport.dateDisplay,
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
@Preview
fun TripPlansTripReportPreview() {
    TripPlansTripReport(TripReportDisplay.previewData())
}
