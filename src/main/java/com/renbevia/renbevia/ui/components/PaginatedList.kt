/*
 * Shows a generic list in a lazy column and asks the caller for more once scrolling nears the
 * loaded end. The caller owns items, metadata and skip, and this code reports the wanted offset
 * only through onLoadPage. A derived state compares the last visible row index with
 * metadata.nextPage, and a launched effect watches it and fires the callback. While nextPage is
 * non-null, the last row also carries a progress footer.
 */
package com.renbevia.renbevia.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.renbevia.renbevia.ui.theme.customColorsScheme
import com.renbevia.travefycommon.models.ResponseMetadata

@Composable
fun <PaginatedItem> PaginatedList(
    items: List<PaginatedItem>,
    metadata: ResponseMetadata?,
    skip: Int,
    onLoadPage: (Int) -> Unit,
    itemContent: @Composable (PaginatedItem, Int) -> Unit,
    modifier: Modifier = Modifier,
    itemBuffer: Int = 10
) {
    // Kept across recompositions so the load check below reads live scroll positions.
    val listState = rememberLazyListState()

    LazyColumn(state = listState, modifier = modifier) {
        itemsIndexed(items) { index, item ->
            itemContent(item, index)

            // Loading footer after the last item while more pages remain
            if (index == items.lastIndex && metadata?.nextPage != null) {
                // The footer is drawn inside the last item's slot, so it scrolls with that item
                // and shares its index.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = MaterialTheme.colorScheme.outline,
                        trackColor = MaterialTheme.colorScheme.surfaceVariant,
                    )
                    Text(
                        text = "Showing ${items.count()} of ${metadata.searchTotal}",
                        color = MaterialTheme.customColorsScheme.contentSubtle,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }

    // Keyed on nextPage and skip so the derived state is rebuilt when either changes.
    val shouldLoadMore = remember(metadata?.nextPage, skip) {
        derivedStateOf {
            val nextPage = metadata?.nextPage
            // nextPage must be above skip, so an offset at or below skip never triggers a load.
            if (nextPage != null && nextPage > skip) {
                val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf false
                // For example, nextPage 90 and itemBuffer 10 give true once index 79 or later is
                // visible.
                lastVisible.index >= nextPage - 1 - itemBuffer
            } else {
                false
            }
        }
    }

    LaunchedEffect(shouldLoadMore, metadata?.nextPage) {
        // snapshotFlow emits the first value and then only changes, so one true value fires
        // onLoadPage once until it flips or the effect restarts.
        snapshotFlow { shouldLoadMore.value }.collect { load ->
            if (load && metadata != null) metadata.nextPage?.let { onLoadPage(it) }
        }
    }
}

@Preview
@Composable
fun PaginatedListPreview() {
    val items = arrayOf("Trip 1", "Trip 2", "Trip 3")
    // Callbacks are no-ops and itemContent draws nothing.
    PaginatedList(
        items = items.asList(),
        metadata = ResponseMetadata(100, 90, 4),
        skip = 0,
        onLoadPage = {  },
        itemContent = { _, _ ->  }
    )
}
