/*
 * Renders one trip report as a row with a 48dp cropped thumbnail on the left and the report's name
 * and date stacked beside it. When the report is a proposal or approved, a coloured diagonal band
 * and a white status icon are drawn over the thumbnail. When it has unseen items, a bordered dot
 * overhangs the thumbnail's top-left corner. Every value shown comes from the passed
 * TripReportDisplay, and the composable keeps no state of its own.
 */
package com.renbevia.renbevia.ui.trips

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.components.RenbeviaImage
import com.renbevia.renbevia.ui.theme.customColorsScheme

@Composable
fun ProTripReport(
    tripReport: TripReportDisplay,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The outer box wraps the clipped thumbnail. The unseen-items dot is placed here rather
        // than inside the inner box so the rounded clip does not cut off the part pushed outside
        // the corner.
        Box {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(4.dp))
            ) {
                RenbeviaImage(
                    tripReport.imageUrl,
                    null,
                    Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // Proposal wins over approved: if both flags are true, the proposal colour and
                // icon are used.
                if (tripReport.isProposal || tripReport.isApproved) {
                    val overlayColor =
                        if (tripReport.isProposal) MaterialTheme.customColorsScheme.proposalOverlay
                        else MaterialTheme.customColorsScheme.proposalApprovedOverlay

                    // Diagonal overlay covering the lower part of the thumbnail
                    Spacer(
                        modifier = Modifier
                            .fillMaxSize()
                            .drawWithCache {
                                // The points are fractions of the box. For the 48dp thumbnail the
                                // band's top edge runs from y = 43.2dp on the left up to y ≈
                                // 15.8dp on the right, giving a wedge that is thin on the left and
                                // tall on the right. Building it in drawWithCache keeps the path
                                // from being recreated on every draw while the size stays the
                                // same.
                                val path = Path().apply {
                                    moveTo(0f, size.height)
                                    lineTo(0f, (size.height * 0.9).toFloat())
                                    lineTo(size.width, (size.height * 0.33).toFloat())
                                    lineTo(size.width, size.height)
                                    close()
                                }
                                onDrawBehind {
                                    drawPath(path, color = overlayColor)
                                }
                            }
                    )

                    // The 12dp icon is offset to span 32–44dp on both axes, which puts it near the
                    // bottom-right corner inside the tall end of the band.
                    Icon(
                        painter = painterResource(
                            if (tripReport.isProposal) R.drawable.ic_proposal
                            else R.drawable.ic_done
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .size(12.dp)
                            .offset(32.dp, 32.dp),
                        tint = Color.White
                    )
                }
            }

            if (tripReport.hasUnseenItems) {
                val circleColor = MaterialTheme.customColorsScheme.actionCritical
                // The 16dp canvas is shifted 4dp up and left, so the dot overhangs the thumbnail's
                // top-left corner by a quarter of its width.
                Canvas(
                    modifier = Modifier
                        .size(16.dp)
                        .offset((-4).dp, (-4).dp)
                        .align(Alignment.TopStart)
                ) {
                    // drawCircle centres on the canvas by default, and a radius of 8dp is half the
                    // 16dp canvas, so the filled circle exactly covers it.
                    drawCircle(
                        color = circleColor,
                        radius = 8.dp.toPx()
                    )
                    // The 1dp white stroke at the same radius outlines the dot. The stroke is
                    // centred on the circle's edge, so half of its width falls just outside the
                    // canvas bounds.
                    drawCircle(
                        color = Color.White,
                        radius = 8.dp.toPx(),
                        style = Stroke(width = 1.dp.toPx())
                    )
                }
            }
        }

        // spacedBy with CenterVertically puts 4dp between the name and the date and centres the
        // pair if the column is given more height than they need.
        Column(verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically)) {
            Text(
                text = tripReport.name,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.customColorsScheme.contentImportant
            )
            Text(
                text = tripReport.dateDisplay,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.customColorsScheme.contentSubtle
            )
        }
    }
}

@Preview
@Composable
fun ProTripReportPreview() {
    // Preview draws the row on the theme background with the sample data from
    // TripReportDisplay.previewData.
    ProTripReport(
        tripReport = TripReportDisplay.previewData(),
        modifier = Modifier.background(MaterialTheme.colorScheme.background)
    )
}
