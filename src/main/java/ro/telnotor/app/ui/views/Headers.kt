/*
 * Stateless Compose header rows that draw white titles and differ in what sits beside the title:
 * nothing, a leading drawable, a tappable trailing label, a trailing label with an optional icon,
 * or a URL-loaded thumbnail beside two stacked lines. Each one applies the caller's modifier to
 * its outermost element, so width and padding are the caller's choice. Taps go back through
 * lambdas. The only state is a remembered interaction source in the two headers whose whole area
 * is clickable. Private previews at the end render each header with sample data.
 */
package ro.telnotor.app.ui.views

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import ro.telnotor.app.R

/**
 * The caller's modifier goes straight onto the Text, so its width and padding decide where the
 * title wraps. The 16sp SemiBold defaults match the fixed title style of the other headers.
 */
@Composable
fun SimpleHeader(
    modifier: Modifier,
    title: String,
    fontSize: TextUnit = 16.sp,
    fontWeight: FontWeight = FontWeight.SemiBold
) {
    Text(
        text = title,
        modifier = modifier,
        color = colorResource(id = R.color.white),
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = TextAlign.Start
    )
}

@Composable
fun StartIconHeader(
    modifier: Modifier,
    title: String,
    @DrawableRes icon: Int
) {
    // The modifier applies to the Row. The icon has no size modifier, so it is drawn at the
    // drawable's own size, followed by an 8dp gap before the title.
    Row(modifier = modifier) {

        Image(
            painter = painterResource(id = icon),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier
                .padding(end = 8.dp)
                .align(Alignment.CenterVertically),
            alignment = Alignment.CenterStart
        )

        Text(
            text = title,
            color = colorResource(id = R.color.white),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
fun EndTextHeader(
    modifier: Modifier,
    title: String,
    endText: String,
    onClick: (String) -> Unit
) {
    Row(modifier = modifier) {
        // In a Row, children without weight are measured first, so weight 1f gives the title only
        // the width left after the end text. A long title then wraps instead of pushing the end
        // text out.
        Text(
            modifier = Modifier
                .weight(weight = 1f)
                .padding(end = 8.dp),
            text = title,
            color = colorResource(id = R.color.white),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start
        )

        // Only this trailing text is clickable. Taps on the title or the empty space in the row do
        // nothing.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .clickable {
                    // The handler receives the title, not endText, so one shared handler can tell
                    // headers apart by their titles.
                    onClick(title)
                },
            text = endText,
            color = colorResource(id = R.color.white),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
fun EndIconHeader(
    modifier: Modifier,
    title: String,
    info: String,
    @DrawableRes icon: Int? = null,
    onIconClicked: () -> Unit
) {
    // The interaction source is remembered so the same instance survives recomposition. It is
    // paired with indication = null below, so taps show no ripple or other visual feedback.
    val mutableInteractionSource = remember { MutableInteractionSource() }

    Row(
        modifier = modifier.clickable(
            interactionSource = mutableInteractionSource,
            indication = null,
            onClick = {
                onIconClicked()
            }
        )
    ) {

        Text(
            text = title,
            modifier = Modifier
                .weight(weight = 1f)
                .padding(end = 8.dp),
            color = colorResource(id = R.color.white),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )

        Text(
            text = info,
            modifier = Modifier
                .padding(end = 8.dp)
                .align(Alignment.CenterVertically),
            color = colorResource(id = R.color.white),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )

        // With no icon, the row ends with the info text, which keeps its 8dp end padding.
        if (icon != null) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = stringResource(id = R.string.contentDescription),
                modifier = Modifier.align(Alignment.CenterVertically),
                alignment = Alignment.CenterEnd
            )
        }
    }
}

@Composable
fun ExtendedHeader(
    context: Context,
    modifier: Modifier,
    title: String,
    imageUrl: String?,
    info: String,
    more: String,
    @DrawableRes icon: Int? = null,
    onHeaderClicked: () -> Unit
) {
    val mutableInteractionSource = remember { MutableInteractionSource() }
    // The outer Box carries the caller's modifier and the ripple-free click. Every child,
    // including the "more" text and the icon, falls inside this single tap area.
    Box(
        modifier = modifier.clickable(
            interactionSource = mutableInteractionSource,
            indication = null,
            onClick = {
                onHeaderClicked()
            }
        )
    ) {
        Row(){
            // The thumbnail frame is 42dp tall with a 16:9 ratio, so it is about 74.7dp wide. The
            // clip comes before the background, so the fill gets the 4dp rounded corners and shows
            // around the smaller 36dp image.
            Box(
                modifier = Modifier
                    .height(42.dp)
                    .aspectRatio(16F / 9F)
                    .clip(shape = RoundedCornerShape(4.dp))
                    .background(color = colorResource(id = R.color.bg_widget_featured))
            ) {
                Image(
                    painter = rememberAsyncImagePainter(
                        model = imageUrl,
                        placeholder = painterResource(id = R.drawable.ph_widget_thumbnail),
                        fallback = painterResource(id = R.drawable.ph_widget_thumbnail)
                    ),
                    contentDescription = stringResource(id = R.string.contentDescription),
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(size = 36.dp),
                    contentScale = ContentScale.Fit,
                )
            }

            // The weighted Column takes the width left after the thumbnail, the "more" text and
            // the icon. Its 16dp start padding separates the text from the thumbnail.
            Column(
                modifier = Modifier
                    .weight(weight = 1f)
                    .padding(start = 16.dp)
                    .align(Alignment.CenterVertically)
            ) {
                // The title is the small 10sp line on top. The info line below is larger at 14sp
                // Bold, so here the info is the most prominent text. The 16dp end padding on both
                // keeps them clear of the "more" label.
                Text(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 16.dp),
                    color = colorResource(id = R.color.white),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = info,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp, end = 16.dp),
                    color = colorResource(id = R.color.white),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            Text(
                text = more,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .align(Alignment.CenterVertically),
                color = colorResource(id = R.color.white),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )

            // The icon is centred in its own slot rather than end-aligned as in EndIconHeader. It
            // has no padding, so the "more" text's 8dp end padding is the only gap.
            if (icon != null) {
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = stringResource(id = R.string.contentDescription),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    alignment = Alignment.Center
                )
            }
        }
    }
}

/**
 * showBackground with this backgroundColor paints a background behind the preview, so the white
 * text stays visible in the IDE.
 */
@Preview(
    backgroundColor = 0xFF000000,
    showBackground = true
)
@Composable
private fun SimpleHeaderPreview() {
    // The previews pass full width with 16dp side padding, which shows how the weighted titles and
    // trailing elements divide the row.
    SimpleHeader(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        title = "Header Title"
    )
}

@Preview(
    backgroundColor = 0xFF000000,
    showBackground = true
)
@Composable
private fun StartIconHeaderPreview() {
    StartIconHeader(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        title = "Header Title",
        icon = R.drawable.ic_header_live
    )
}

@Preview(
    backgroundColor = 0xFF000000,
    showBackground = true
)
@Composable
private fun EndTextHeaderPreview() {
    EndTextHeader(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        title = "Header Title",
        endText = stringResource(id = R.string.dashboard_widget_action_more),
        onClick = {}
    )
}

@Preview(
    backgroundColor = 0xFF000000,
    showBackground = true
)
@Composable
private fun EndIconHeaderPreview() {
    EndIconHeader(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        title = "Header Title",
        info = "Vezi toate",
        icon = R.drawable.ic_explore_chevron_right,
        onIconClicked = {}
    )
}

@Preview(
    backgroundColor = 0xFF000000,
    showBackground = true
)
@Composable
private fun ExtendedHeaderPreview() {
    ExtendedHeader(
        context = LocalContext.current,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        title = "Emisiuni",
        imageUrl = "https://assets.example/images/header.svg",
        info = "Sample Channel",
        more = "Vezi toate",
        icon = R.drawable.ic_explore_chevron_right,
        onHeaderClicked = {}
    )
}
