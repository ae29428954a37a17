package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Composable lambdas used by TripPlansMagicLinkExplainer.kt.
 */
public object `ComposableSingletons$TripPlansMagicLinkExplainerKt` {
  /** Content of the "Learn More" text button: an icon followed by the label. */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Icon(painterResource(2131231081), null, Modifier.padding(end = 4.dp))
    Text("Learn More")
  }
}
