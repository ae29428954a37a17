/*
 * Shows a centered explainer telling the user to open their trip from the itinerary link: a
 * layered illustration, an instruction sentence, and for one flavor a button that opens a web
 * page. The app flavor decides the illustration's gradient colors, the word used for the agent in
 * the sentence, and whether the button appears. The illustration tints an overlay drawable with a
 * vertical gradient of theme colors, then draws a second icon over it.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.renbevia.renbevia.R
import com.renbevia.renbevia.core.openWebPage
import com.renbevia.travefycommon.AppFlavor
import com.renbevia.travefycommon.customTravelAgentWording
import com.renbevia.travefycommon.isWhiteLabelTripPlans

@Composable
fun TripPlansMagicLinkExplainer(appFlavor: AppFlavor) {
    // Spacing of 20dp is placed only between children, so the gap count depends on whether the
    // button is shown.
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(contentAlignment = Alignment.Center) {
            // White-label flavors get primary to primary, which is a flat primary tint; every
            // other flavor gets secondary, primary, tertiary from top to bottom.
            val colors = if (appFlavor.isWhiteLabelTripPlans)
                listOf(
                    MaterialTheme.colorScheme.primary,
                    MaterialTheme.colorScheme.primary
                )
            else
                listOf(
                    MaterialTheme.colorScheme.secondary,
                    MaterialTheme.colorScheme.primary,
                    MaterialTheme.colorScheme.tertiary
                )
            val gradientBrush = Brush.verticalGradient(
                colors = colors
            )

            Icon(
                painter = painterResource(id = R.drawable.explainer_image_overlay),
                contentDescription = null,
                modifier = Modifier
                    // Offscreen layer so the gradient blend only tints the icon's pixels
                    .graphicsLayer(alpha = 0.99f)
                    .drawWithCache {
                        // The content must be drawn before the rect: SrcAtop keeps gradient pixels
                        // only where the icon already drew, so the gradient takes the icon's
                        // shape.
                        onDrawWithContent {
                            drawContent()
                            drawRect(
                                brush = gradientBrush,
                                blendMode = BlendMode.SrcAtop
                            )
                        }
                    }
            )
            // Drawn after the overlay in the same Box, so it sits centered on top of it with the
            // default Icon tint rather than the gradient.
            Icon(
                painter = painterResource(id = R.drawable.ic_projector_screen),
                contentDescription = null
            )
        }

        // The 280dp cap makes the sentence wrap instead of spanning wide screens.
        Text(
            text = "Tap the mobile app link on the itinerary your ${appFlavor.customTravelAgentWording} shared with you.",
            modifier = Modifier.widthIn(max = 280.dp),
            style = MaterialTheme.typography.bodyLarge
        )

        // Only the RENBEVIA_TRIP_PLANS flavor shows the web link. Other flavors, including
        // white-label ones, get no button.
        if (appFlavor == AppFlavor.RENBEVIA_TRIP_PLANS)
            TextButton(
                onClick = { openWebPage("https://product-site.example") }
            ) {
                // End padding separates the icon from the label.
                Icon(painterResource(2131231081), null, Modifier.padding(end = 4.dp))
                Text("Learn More")
            }
    }
}

@Preview
@Composable
fun TripPlansMagicLinkExplainerPreview() {
    // Uses the flavor that shows the button, so the preview renders all three parts.
    TripPlansMagicLinkExplainer(AppFlavor.RENBEVIA_TRIP_PLANS)
}
