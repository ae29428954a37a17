/*
 * Shows the trip-report sort choices as a titled column of radio-button rows, one row per entry of
 * TripReportSortOptionDisplay. The current option is marked. The composable keeps no state of its
 * own. The caller passes in the selected option and receives a tap through onSelectSortOption, so
 * the mark moves only when the caller recomposes this sheet with a new selection.
 */
package com.renbevia.renbevia.ui.trips

import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.theme.customColorsScheme

@Composable
fun TripReportSortSheet(
    selectedSortOption: TripReportSortOptionDisplay,
    onSelectSortOption: (TripReportSortOptionDisplay) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Bottom padding is 40dp on API 29 (Q) and below and 20dp above that. Navigation-bar insets
    // are then added on top of it, which keeps the last row clear of the system bar.
    Column(
        modifier =
            modifier
                .padding(
                    start = 20.dp,
                    top = 10.dp,
                    end = 20.dp,
                    bottom = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) 40.dp else 20.dp,
                )
                .windowInsetsPadding(
                    insets = WindowInsets.navigationBars,
                ),
    ) {
        Text(
            text = stringResource(R.string.trips_reports_sort_options_title),
            modifier = Modifier.padding(bottom = 8.dp),
            style = MaterialTheme.typography.titleLarge,
        )

        // selectableGroup tells accessibility services that the rows form one single-choice group.
        // It works together with Role.RadioButton on each row.
        Column(Modifier.selectableGroup()) {
            // Rows follow the enum's declaration order, so reordering the entries reorders the
            // sheet. Each row's selectable modifier makes the whole 48dp row the tap target.
            TripReportSortOptionDisplay.entries.forEach { sortOption ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .selectable(
                            selected = (sortOption == selectedSortOption),
                            role = Role.RadioButton,
                            onClick = { onSelectSortOption(sortOption) },
                        )
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onClick is null because the row's selectable already handles the tap. A
                    // handler here would make the button a second touch and focus target with its
                    // own ripple.
                    RadioButton(
                        selected = (selectedSortOption == sortOption),
                        onClick = null,
                        colors =
                            RadioButtonDefaults.colors(
                                selectedColor = MaterialTheme.colorScheme.primary,
                                unselectedColor = MaterialTheme.customColorsScheme.contentDefault,
                            ),
                    )
                    // Each label comes from displayNameResourceId, so every enum entry must map to
                    // a string resource.
                    Text(
                        text = stringResource(id = sortOption.displayNameResourceId()),
                        modifier = Modifier.padding(start = 16.dp),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
    }
}

/**
 * The callback does nothing, so tapping a row in the preview never moves the mark away from
 * RecentlyUpdated.
 */
@Preview
@Composable
fun TripReportSortSheetPreview() {
    TripReportSortSheet(
        selectedSortOption = TripReportSortOptionDisplay.RecentlyUpdated,
        onSelectSortOption = {},
    )
}
