/*
 * Lays out show recommendations as a grid of image-and-title cards. The column count depends on
 * the window size flag and the orientation. RecommendationsWidget splits the list into rows of
 * that many items and picks a width rule for each card, then RecommendationItem draws each card. A
 * click passes the show slug and name to the caller's callback, and the card also logs an
 * analytics event itself.
 */
package ro.telnotor.app.ui.showdetails

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.views.rememberConditionalCardItemWidth
import ro.telnotor.common.services.AnalyticsService

@Composable
fun RecommendationsWidget(
    modifier: Modifier,
    recommendations: List<ShowItemViewModel>,
    onRecommendationClicked: (String,String) -> Unit
) {
    // Read as a boolean: false selects the two-column layout with per-row sizing below, and true
    // selects fixed card widths.
    val screenSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    val columns =
        if (!screenSize) {
            2 // phones
        } else if (orientation == ORIENTATION_PORTRAIT) {
            3 // portrait
        } else {
            4 // landscape
        }

    // Chunking leaves only the last row possibly short; for example, 5 items in 2 columns give
    // rows of 2, 2 and 1, and an empty list gives no rows at all.
    val rows = recommendations.chunked(columns)

    // Computed on every call but used only when screenSize is true.
    val cardItemWidth =
        rememberConditionalCardItemWidth(
            portraitItemCount = 3.0,
            landscapeItemCount = 4.0,
            horizontalPadding = 20,
            itemSpacing = 16
        )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        rows.forEach {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy((16).dp),
                verticalAlignment = Alignment.Top,
            ) {
                it.forEachIndexed { index, model ->
                    RecommendationItem(
                        modifier = if (screenSize) {
                            Modifier.width(width = cardItemWidth)
                        } else {
                            if (it.size != columns) {
                                // Row measures unweighted children one after another against the
                                // width still left, so dividing by the number of slots remaining
                                // gives each card an equal share. With 2 columns, a lone last card
                                // gets fraction 1/(2-0) = 1/2 and stays half wide instead of
                                // filling the row.
                                Modifier.fillMaxWidth(fraction = 1f / (columns - index))
                            } else {
                                // Full rows split the row width evenly after the 16dp gaps.
                                Modifier.weight(weight = 1f)
                            }
                        },
                        model = model,
                        onRecommendationClicked = { showSlug, _ ->
                            onRecommendationClicked(showSlug,model.name)
                        }
                    )
                }
            }
        }
    }
}

@Composable
private fun RecommendationItem(
    modifier: Modifier = Modifier,
    model: ShowItemViewModel,
    onRecommendationClicked: (String,String) -> Unit
) {
    // Composition locals can only be read during composition, so the service is captured here for
    // use inside the click lambda.
    val analyticsService: AnalyticsService = LocalAnalyticsService.current;
    Column(
        modifier = modifier
            .testTag(tag = "show_recommendation_item")
            .padding(bottom = (16).dp)
            .clickable {
                // The caller is notified before the event is logged. The event name embeds the
                // show name, so a show named X logs "ShowPage_X_Recomandari".
                onRecommendationClicked(model.slug,model.name);
                    analyticsService.logEvent("ShowPage_" + model.name + "_Recomandari");
               },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val imagePlaceholder: Painter = painterResource(id = R.drawable.ph_widget_listing)
        // The placeholder shows while the image loads, and the fallback shows when model.image is
        // null.
        val imageModel = rememberAsyncImagePainter(
            model = model.image,
            placeholder = painterResource(id = R.drawable.ph_widget_listing),
            fallback = imagePlaceholder
        )
        Image(
            painter = imageModel,
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier
                .clip(shape = RoundedCornerShape(4.dp))
                .aspectRatio(ratio = 5 / 4f),
            contentScale = ContentScale.Crop
        )
        // Long titles are cut to a single line.
        Text(
            text = model.name,
            modifier = Modifier.padding(top = (8).dp),
            fontSize = (12).sp,
            textAlign = TextAlign.Start,
            maxLines = 1,
            style = MaterialTheme.typography.h1
        )
    }
}
