/*
 * Draws a rounded, clickable ad image in the bottom-end corner of the player box, but only while
 * the player is paused, its controls are visible, the caller has not hidden it and the ad has a
 * URL or entity type. Pause, control visibility and bottom inset come from the player's flows.
 * Each ad key and label logs one display event. A tap logs a click, runs the optional callback,
 * and then opens the web link or sends a deep link.
 */
package ro.telnotor.app.ui.player

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.launch

import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalDeepLinks
import ro.telnotor.app.ui.utils.UriDestination
import ro.telnotor.app.ui.utils.WebLinks
import ro.telnotor.app.ui.views.AsyncImageWrapper
import ro.telnotor.common.models.VideoAdDetails
import ro.telnotor.common.player.AntenaPlayer

/**
 * aspectRatio is width over height, so the banner is taller than it is wide: at 100dp wide it is
 * 125dp tall.
 */
private const val AD_ASPECT_RATIO = 0.8f
private val BANNER_END_MARGIN = 34.dp

@Composable fun BoxScope.PlayerAdBanner(player: AntenaPlayer, details: VideoAdDetails?, hidden: Boolean, analyticsLabel: String, onClick: (() -> Unit)?, navigateToWebview: (String) -> Unit, ) {
    val isPaused by player.isPausedFlow.collectAsState()
    val controlsVisible by player.controlsVisibleFlow.collectAsState()
    val controlInsets by player.controlInsetsFlow.collectAsState()

    // The banner only shows while paused with the controls visible, and only if it leads somewhere
    if (details == null || !isPaused || hidden || !controlsVisible) return
    if (details.destinationUrl.isNullOrEmpty() && details.entityType.isNullOrEmpty()) return

    val analytics = LocalAnalyticsService.current
    val deepLinks = LocalDeepLinks.current
    val scope = rememberCoroutineScope()
    val inBounds = LocalDensity.current

    // Turns the controls' bottom inset from pixels into dp so the banner sits above the controls;
    // for example, 240px at density 2 gives 120dp.
    val bottomPadding = with(inBounds) { controlInsets.bottomPx.toDp() }
    // The slug wins over the entity type in event names; if both are null, the string template
    // writes "null".
    val key = details.slug ?: details.entityType
    // The early returns remove this effect while the banner is hidden, so the display event fires
    // again each time it reappears or its key or label changes.
    LaunchedEffect(key, analyticsLabel) {
        analytics.logEvent("Player_${analyticsLabel}_Display_AD_$key")
    }

    // Padding comes before the size modifiers, so the fifth of the width is taken after the 34dp
    // end margin. Clipping before clickable keeps the ripple inside the rounded corners.
    val adModifier = Modifier
        .align(Alignment.BottomEnd)
        .padding(start = 0.dp, top = 0.dp, end = BANNER_END_MARGIN, bottom = bottomPadding)
        .fillMaxWidth(0.2f)
        .aspectRatio(AD_ASPECT_RATIO)
        .clip(RoundedCornerShape(8.dp))
        .clickable {
            analytics.logEvent("Player_${analyticsLabel}_Click_AD_${details.slug ?: details.entityType}")
            onClick?.invoke()

            val entityType = details.entityType
            val slug = details.slug
            // A deep link needs both the entity type and the slug; otherwise a non-empty
            // destinationUrl is used.
            if (entityType.isNullOrEmpty() || slug.isNullOrEmpty()) {
                val url = details.destinationUrl
                if (!url.isNullOrEmpty()) {
                    // The shared link is set before navigateToWebview runs with the name "LINK".
                    WebLinks.LINK.link = url.toString()
                    navigateToWebview("LINK")
                }
            } else {
                val destination = UriDestination.interpretDestination(entityType, slug)
                if (destination != null) {
                    // This runs in the composition's scope, which is cancelled if the banner
                    // leaves composition.
                    scope.launch { deepLinks.sendDeepLink(destination) }
                }
            }
        }

    AsyncImageWrapper(
        imageUrl = details.imageUrl,
        modifier = adModifier,
        placeholder = painterResource(R.drawable.ph_hero_square),
        contentScale = ContentScale.Crop
    )
}
