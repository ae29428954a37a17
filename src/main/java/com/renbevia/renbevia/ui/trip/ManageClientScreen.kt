/*
 * Renders the trip's client management screen in Compose. ManageClientScreen reads the view
 * model's uiState, asks it to monitor clients each time the screen resumes, and shows either an
 * empty state or ClientList inside a pull-to-refresh box. ClientList draws a header with the
 * Legend flyout, then one row per TripMember with the contact icon, name, email and two status
 * icons. InviteStatusIcon and PlatformSeenOnIcon map status values to drawables, and Legend
 * explains those same drawables, so the three sets must change together. The only state kept here
 * is the legend's open flag; everything else comes from the view model.
 */
package com.renbevia.renbevia.ui.trip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.renbevia.repositoriesimpl.models.InviteStatus
import com.renbevia.repositoriesimpl.models.Platform
import com.renbevia.repositoriesimpl.models.TripMember
import com.renbevia.repositoriesimpl.models.hasPlatform
import com.renbevia.renbevia.R
import com.renbevia.renbevia.ui.components.ContactIcon
import com.renbevia.renbevia.ui.components.rememberLifecycleEvent
import com.renbevia.renbevia.ui.theme.customColorsScheme

/**
 * Stacks a fixed header row above a lazily scrolled member list. Because the header sits outside
 * the LazyColumn, it stays in place while the rows scroll.
 */
@Composable
fun ClientList(clientList: List<TripMember>) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.trip_editing_client_screen_client_list_header),
                color = MaterialTheme.customColorsScheme.contentDefault,
                style = MaterialTheme.typography.titleMedium
            )
            Legend()
        }
        LazyColumn {
            // No key is given, so items are tracked by position. Reordering the list recomposes
            // rows by index rather than moving them.
            items(clientList) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 15.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Every member passed in must have a contact, because the non-null assertion
                    // throws as soon as a row for a member without one is composed.
                    val contact = it.contact!!
                    ContactIcon(contact = contact)
                    Spacer(Modifier.width(20.dp))
                    // Weight 1f gives the text column all the width left between the contact icon
                    // and the status icons, so a long email wraps instead of pushing the icons off
                    // the row.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The name is optional. When it is null the row shows only the email line,
                        // in regular weight.
                        if (it.contact?.name != null)
                            Text(
                                text = it.contact?.name.toString(),
                                color = MaterialTheme.customColorsScheme.contentDefault,
                                fontWeight = FontWeight.Bold
                            )
                        Text(
                            text = it.contact?.primaryEmailAddress.toString(),
                            color = MaterialTheme.customColorsScheme.contentDefault
                        )
                    }
                    Spacer(Modifier.width(5.dp))
                    Row(
                        verticalAlignment = Alignment.Top
                    ) {
                        // Both status values are converted to Int and may be absent. Each missing
                        // one just drops its icon, while the 20dp spacer between them always
                        // stays. For example, with no invite status the row shows the spacer and
                        // then only the platform icon.
                        val inviteStatus = it.tripMemberStatus?.inviteStatus?.toInt()
                        val devicesSeenOn = it.tripMemberStatus?.devicesSeenOn?.toInt()
                        if (inviteStatus != null)
                            InviteStatusIcon(InviteStatus.fromInt(inviteStatus))
                        Spacer(Modifier.width(20.dp))
                        if (devicesSeenOn != null)
                            PlatformSeenOnIcon(platform = devicesSeenOn)
                    }
                }
                // The divider is emitted inside each item after its row, so every row, the last
                // included, gets a line beneath it.
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            }
        }
    }
}

/**
 * Centred icon and message that ManageClientScreen shows, inside a full-size scrollable item, when
 * the client list is empty.
 */
@Composable
fun EmptyClient(){
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.group_24px),
            contentDescription = stringResource(R.string.trip_editing_client_screen_empty_contact_icon_description),
            tint = MaterialTheme.customColorsScheme.backgroundIcon
        )
        Text(
            text = stringResource(R.string.trip_editing_client_list_empty_state_message),
            color = MaterialTheme.customColorsScheme.contentDefault,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Composable
fun InviteStatusIcon(inviteStatus: InviteStatus) {
    // The map is rebuilt on every recomposition and covers five statuses. Any other InviteStatus
    // finds no entry below and draws nothing.
    val inviteStatusIcons: Map<InviteStatus, Int> = mapOf(
        InviteStatus.SENT to R.drawable.email_invites_notify_row,
        InviteStatus.OPENED to R.drawable.email_open_row,
        InviteStatus.ADDED to R.drawable.playerdownload_row,
        InviteStatus.CLICKED to R.drawable.join_link_row,
        InviteStatus.BOUNCED to R.drawable.email_invites_notify_failure_row
    )
    // A null lookup means no icon, but the row still reserves the spacer after this slot, so the
    // platform icon keeps its position.
    val icon = inviteStatusIcons[inviteStatus]
    if (icon != null)
        Icon(
            painter = painterResource(id = icon),
            contentDescription = stringResource(R.string.trip_editing_client_screen_invite_status_icon_description),
            modifier = Modifier.size(15.dp),
            tint = MaterialTheme.customColorsScheme.contentDefault
        )
}

/**
 * A question-mark icon that toggles a dropdown explaining the status drawables. It lists the same
 * drawable ids that InviteStatusIcon and PlatformSeenOnIcon use, so those sets must change
 * together.
 */
@Composable
fun Legend() {
    // remember keeps the open flag across recompositions only; a configuration change recreates it
    // as closed.
    var isFlyoutOpen by remember { mutableStateOf(false) }
    // mapOf keeps insertion order, so the legend lists the entries in the order written here. Keys
    // are drawable ids, so a repeated id would replace the earlier entry's label.
    val inviteStatusIcons = mapOf(
        R.drawable.playerdownload_row to stringResource(R.string.trip_editing_client_screen_legend_invite_status_player_download),
        R.drawable.email_invites_notify_row to stringResource(R.string.trip_editing_client_screen_legend_invite_status_invite_sent),
        R.drawable.email_open_row to stringResource(R.string.trip_editing_client_screen_legend_invite_status_invite_opened),
        R.drawable.join_link_row to stringResource(R.string.trip_editing_client_screen_legend_invite_status_clicked_link),
        R.drawable.email_invites_notify_failure_row to stringResource(R.string.trip_editing_client_screen_legend_invite_status_invite_failed)
    )
    val viewSeenOnStatusIcons = mapOf(
        R.drawable.baseline_highlight_off_24 to stringResource(R.string.trip_editing_client_screen_legend_seen_on_player_not_seen),
        R.drawable.web_row to stringResource(R.string.trip_editing_client_screen_legend_seen_on_seen_on_web),
        R.drawable.native_row to stringResource(R.string.trip_editing_client_screen_legend_seen_on_seen_on_ios_android)
    )
    // wrapContentSize(TopEnd) shrinks the box to the icon, which makes the DropdownMenu anchor to
    // the icon rather than to the whole header.
    Box(
        modifier = Modifier.wrapContentSize(Alignment.TopEnd),
        contentAlignment = Alignment.TopStart,
    ) {

        // Clicking flips the flag, so a tap while the menu is open closes it again.
        Icon(
            painter = painterResource(id = R.drawable.question_icon_outline),
            contentDescription = "Task Icon",
            modifier = Modifier
                .size(20.dp)
                .clickable { isFlyoutOpen = !isFlyoutOpen },
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // onDismissRequest runs on an outside tap or back press and clears the flag, so the next
        // click on the icon opens the menu instead of closing it.
        DropdownMenu(
            expanded = isFlyoutOpen,
            onDismissRequest = { isFlyoutOpen = false },
            modifier = Modifier
                .width(300.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .padding(horizontal = 20.dp, vertical = 10.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.trip_editing_client_screen_legend_header_invite_status),
                    color = MaterialTheme.customColorsScheme.contentDefault,
                    fontWeight = FontWeight.Bold
                )
                // Each entry is destructured into a drawable id and its label, and the label also
                // serves as the icon's content description.
                inviteStatusIcons.forEach { (icon, label) ->
                    Row(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = icon),
                            contentDescription = label,
                            modifier = Modifier.size(15.dp),
                            tint = MaterialTheme.customColorsScheme.contentSubtle
                        )
                        Spacer(Modifier.width(5.dp))
                        Text(
                            text = label,
                            color = MaterialTheme.customColorsScheme.contentDefault
                        )
                    }
                }
                Text(
                    text = stringResource(R.string.trip_editing_client_screen_legend_header_seen_status),
                    color = MaterialTheme.customColorsScheme.contentDefault,
                    fontWeight = FontWeight.Bold
                )
                // Seen-on rows tint their labels contentSubtle, while the invite-status rows above
                // use contentDefault.
                viewSeenOnStatusIcons.forEach { (icon, label) ->
                    Row(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = icon),
                            contentDescription = label,
                            modifier = Modifier.size(15.dp),
                            tint = MaterialTheme.customColorsScheme.contentSubtle
                        )
                        Spacer(Modifier.width(5.dp))
                        Text(
                            text = label,
                            color = MaterialTheme.customColorsScheme.contentSubtle
                        )
                    }
                }
            }
        }
    }
}

/**
 * Connects the view model to the list: its state picks the empty or list branch and drives the
 * refresh spinner, and lifecycle events and pulls call back into it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ManageClientScreen(manageClientViewModel: ManageClientViewModel) {
    // Holds the latest lifecycle event and serves as the LaunchedEffect key below, so each new
    // event value restarts that effect.
    val lifeCycle = rememberLifecycleEvent()
    // Reading .value from collectAsState subscribes this composable, so every new uiState emission
    // recomposes the whole screen.
    val uiState = manageClientViewModel.uiState.collectAsState().value
    val clientList = uiState.clients
    // isLoading is the single source for the refresh indicator, so any load that sets it shows the
    // spinner, not only a pull.
    val isRefreshing = uiState.isLoading
    // The effect restarts whenever the event changes, and only ON_RESUME acts. Leaving and coming
    // back therefore calls monitorActiveClients again, while other events do nothing.
    LaunchedEffect(lifeCycle) {
        when (lifeCycle) {
            Lifecycle.Event.ON_RESUME -> {
                manageClientViewModel.monitorActiveClients()
            }
            else -> {}
        }
    }
    // The spinner follows uiState.isLoading, not the gesture, so the view model must clear that
    // flag once refreshClients finishes or the indicator never goes away.
    val state = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = {
            manageClientViewModel.refreshClients()
        }
    )
    // pullRefresh reacts to nested scroll from its children, so only scrollable content inside
    // this box can deliver the pull gesture.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(state),
        contentAlignment = Alignment.TopStart
    ) {
        // Both branches sit inside the pullRefresh box, so the same refresh handler serves the
        // empty state and the list. The empty state sits in a one-item list so a pull scrolls and
        // reaches the handler.
        if(clientList.isEmpty())
            // fillParentMaxSize makes the single item as tall as the viewport, so the centred
            // layout of EmptyClient is centred on screen while the list can still be pulled.
            LazyColumn(Modifier.fillMaxSize()) { item { Box(Modifier.fillParentMaxSize()) { EmptyClient() } } }
        else
            ClientList(clientList = clientList)
        // Declared after the content so it draws on top of it, centred at the top edge.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = state,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Picks one drawable for the platform value by testing hasPlatform against the Platform entries in
 * a fixed order, and the first test that passes wins.
 */
@Composable
fun PlatformSeenOnIcon(platform: Int) {
    // Native apps take precedence over web when both flags are set
    val icon = when {
        // For example, a value for which both hasPlatform(WEB) and hasPlatform(ANDROID) hold shows
        // native_row, and the WEB branch is never reached.
        platform.hasPlatform(Platform.IOS) || platform.hasPlatform(Platform.ANDROID) -> R.drawable.native_row
        platform.hasPlatform(Platform.WEB) -> R.drawable.web_row
        // NONE is tested last, so the not-seen icon appears only when neither native platform nor
        // WEB matched.
        platform.hasPlatform(Platform.NONE) -> R.drawable.baseline_highlight_off_24
        else -> null
    }
    // When no branch matches, icon is null and nothing is drawn. The spacer in ClientList still
    // sits before this slot.
    if (icon != null)
        Icon(
            painter = painterResource(id = icon),
            contentDescription = stringResource(R.string.trip_editing_client_screen_platform_seen_on_icon_description),
            modifier = Modifier.size(15.dp),
            tint = MaterialTheme.customColorsScheme.contentSubtle
        )
}
