package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy

/**
 * A layout composable that sets the height of its child content to either its intrinsic height
 * or the provided `parentMinHeight`, whichever is larger.
 */
@Composable
fun FillScrollableParentMinHeight(
  parentMinHeight: Int,
  content:
  @Composable
  @UiComposable
  (modifier: Modifier) -> Unit,
) {
  // The policy is rebuilt only when parentMinHeight changes, so recompositions with the same
  // height reuse it.
  val measurePolicy =
    remember(parentMinHeight) {
      // Only the first child is measured and placed. Empty content makes first() throw.
      MeasurePolicy { measurables, constraints ->
        val placeable =
          measurables.first().measure(constraints.copy(minHeight = parentMinHeight))
        // This takes the larger of the two heights. A parent minimum of 800 and a child of 500
        // gives 800.
        layout(constraints.maxWidth, maxOf(parentMinHeight, placeable.height)) {
          placeable.place(x = 0, y = 0)
        }
      }
    }
  Layout(
    content = {
      content(Modifier.height(IntrinsicSize.Max))
    },
    measurePolicy = measurePolicy,
  )
}
