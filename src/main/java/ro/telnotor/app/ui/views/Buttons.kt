/*
 * Compose button components for the app's screens. BaseButton wraps a Material Button with zero
 * elevation, a 48dp minimum height and a single padded text label, and PrimaryButton and
 * SecondaryButton only choose its shape, colours and border. The two icon buttons build their own
 * Button holding an icon followed by text, and SecondaryIconButton reads LocalExtendedWindowSize
 * so tabletButtonContentPadding can widen its text insets. LikeDislikeButton is not a Button: it
 * is a bordered Row holding two IconButtons split by a thin divider, each forwarding to its own
 * callback.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize

/**
 * Shared text-only button: square corners, transparent background, no border and zero content
 * padding by default. Only the background is passed to buttonColors, so the content colour is left
 * to ButtonDefaults unless a caller supplies full colours.
 */
@Composable
private fun BaseButton(modifier: Modifier = Modifier,
                       shape: Shape = RoundedCornerShape(0.dp),
                       colors: ButtonColors = ButtonDefaults.buttonColors(
                               colorResource(R.color.transparent)),
                       stroke: BorderStroke? = null,
                       values: PaddingValues = PaddingValues(0.dp),
                       text: String, weight: FontWeight = FontWeight.Bold,
                       onClick: () -> Unit) {
    // defaultMinSize sets a 48dp floor only where the parent gives no minimum, so an explicit
    // height modifier from the caller still takes effect; zero default elevation keeps the button
    // flat.
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = 48.dp),
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = shape,
        border = stroke,
        colors = colors,
        contentPadding = values
    ) {
        // With contentPadding at zero, this 6dp padding is the label's only inset; letterSpacing 0
        // overrides the tracking that the button typography would otherwise apply.
        Text(
            text = text,
            modifier = Modifier.padding(6.dp),
            fontWeight = weight,
            letterSpacing = 0.sp,
            style = MaterialTheme.typography.button
        )
    }
}

/**
 * Filled pill button with white content. A 50dp corner radius is more than half the 48dp minimum
 * height, so RoundedCornerShape clamps it and the ends come out fully round.
 */
@Composable
fun PrimaryButton(modifier: Modifier = Modifier, text: String,
                  weight: FontWeight = FontWeight.Bold,
                  backgroundColor: Color = colorResource(R.color.bg_primary_btn),
                  onClick: () -> Unit) {
    BaseButton(
        modifier = modifier,
        shape = RoundedCornerShape(50.dp),
        text = text,
        weight = weight,
        colors = ButtonDefaults.buttonColors(
            backgroundColor,
            colorResource(R.color.white)
        ),
        onClick = onClick
    )
}

/**
 * Outlined button: a 1dp bg_hint border with white content over a background taken from the colour
 * resource id in colorRes, transparent unless overridden. Corner radius and content padding can be
 * changed, while BaseButton's square default is never used here.
 */
@Composable
fun SecondaryButton(modifier: Modifier = Modifier,
                    text: String, fontWeight: FontWeight = FontWeight.SemiBold,
                    colorRes: Int = R.color.transparent,
                    cornerRadius: Dp = 50.dp,
                    values: PaddingValues = PaddingValues(0.dp), onClick: () -> Unit) {
    BaseButton(
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius),
        weight = fontWeight,
        colors = ButtonDefaults.buttonColors(
            colorResource(colorRes),
            colorResource(R.color.white)
        ),
        stroke = BorderStroke(1.dp, colorResource(R.color.bg_hint)),
        values = values,
        text = text,
        onClick = onClick
    )
}

/**
 * Filled button with an icon before its label, using a fixed 24dp radius, which is half the 48dp
 * minimum height and gives round ends, and no border.
 */
@Composable
fun PrimaryIconButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int,
    fontWeight: FontWeight,
    backgroundRes: Int = R.color.bg_primary_btn,
    expandText: Boolean = true,
    tintIcon: Boolean = true,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = 48.dp),
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = RoundedCornerShape(24.dp),
        border = null,
        colors = ButtonDefaults.buttonColors(
            colorResource(backgroundRes),
            colorResource(R.color.white)
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // Icon tints the drawable with the white content colour unless tintIcon is false, unlike
        // the Image in SecondaryIconButton, which keeps the drawable's own colours.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier.padding(6.dp),
            tint = if (tintIcon) LocalContentColor.current else Color.Unspecified
        )
        // Button content is laid out in a RowScope, which is why weight is available. With
        // expandText the label takes all width left after the icon and centres its text there;
        // otherwise it only wraps its own text.
        Text(
            text = text,
            modifier = if (expandText) Modifier
                .weight(1.0f)
                .padding(start = 10.dp, end = 24.dp)
            else
                Modifier.padding(start = 10.dp, end = 24.dp),
            fontSize = 16.sp,
            fontWeight = fontWeight,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.button
        )
    }
}

/**
 * Outlined icon button whose minimum height, corner radius, text size and border can all be set.
 * It is the only button here that exposes enabled, so it is the only one that can be shown
 * disabled.
 */
@Composable
fun SecondaryIconButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int,
    fontWeight: FontWeight,
    textSize: TextUnit = 16.sp,
    backgroundRes: Int = R.color.transparent,
    stroke: BorderStroke = BorderStroke(1.dp, colorResource(R.color.bg_hint)),
    expandText: Boolean = false,
    minHeight: Dp = 48.dp,
    cornerRadius: Dp = 24.dp,
    onClick: () -> Unit,
    enabled: Boolean = true
) {
    // Read during composition; true selects the wider text padding below.
    val extendedWindowSize = LocalExtendedWindowSize.current
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = minHeight),
        enabled = enabled,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = RoundedCornerShape(cornerRadius),
        border = stroke,
        colors = ButtonDefaults.buttonColors(
            colorResource(backgroundRes),
            colorResource(R.color.white)
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // 8dp padding around the drawable, slightly more than the 6dp used for PrimaryIconButton's
        // icon.
        Image(
            painter = painterResource(id = icon),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier.padding(8.dp)
        )
        Text(
            text = text,
            modifier = if (expandText) {
                // The padding comes after the weight in the chain, so the weighted slot includes
                // these insets and the text centres within what remains.
                Modifier
                    .weight(weight = 1.0f)
                    .tabletButtonContentPadding(extendedWindowSize)
            } else {
                Modifier.tabletButtonContentPadding(extendedWindowSize)
            },
            fontSize = textSize,
            fontWeight = fontWeight,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.button
        )
    }
}

// Wider horizontal text padding on extended (tablet) window sizes.
fun Modifier.tabletButtonContentPadding(extendedWindowSize: Boolean): Modifier {
    // For example, true gives 12dp before and 32dp after the text, and false gives 4dp and 16dp.
    return if (extendedWindowSize) {
        padding(start = 12.dp, end = 32.dp)
    } else {
        padding(start = 4.dp, end = 16.dp)
    }
}

/**
 * Paired like and dislike control inside a single outlined container at least 54dp high.
 * Background and border share the same 8dp rounded shape so the fill stays inside the outline; the
 * container itself has no click handling.
 */
@Composable
fun LikeDislikeButton(modifier: Modifier = Modifier, likeIcon: Int, dislikeIcon: Int,
                      backgroundRes: Int = R.color.transparent,
                      stroke: BorderStroke = BorderStroke(1.dp, colorResource(R.color.bg_hint)),
                      onLikeClick: () -> Unit,
                      onDislikeClick: () -> Unit) {
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = 54.dp)
            .background(
                color = colorResource(backgroundRes),
                shape = RoundedCornerShape(8.dp)
            )
            .border(
                border = stroke,
                shape = RoundedCornerShape(8.dp)
            ),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clipping to CircleShape after the 2dp padding keeps the press ripple circular and inside
        // the padded area.
        IconButton(
            onClick = { onLikeClick() },
            modifier = Modifier
                .padding(horizontal = 2.dp)
                .clip(CircleShape)
        ) {
            Image(
                painter = painterResource(id = likeIcon),
                contentDescription = stringResource(id = R.string.contentDescription)
            )
        }
        // A 1dp-wide, 24dp-high vertical separator. SpaceEvenly spreads the two buttons and this
        // divider across the Row's width.
        Divider(
            modifier = Modifier
                .height(24.dp)
                .width(1.dp)
                .clip(RoundedCornerShape(8.dp)),
            color = colorResource(R.color.bg_divider)
        )
        IconButton(
            onClick = { onDislikeClick() },
            modifier = Modifier
                .padding(horizontal = 2.dp)
                .clip(CircleShape)
        ) {
            Image(
                painter = painterResource(id = dislikeIcon),
                contentDescription = stringResource(id = R.string.contentDescription)
            )
        }
    }
}
