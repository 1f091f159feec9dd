/*
 * Renders an agreement row: a 24dp checkbox icon next to text whose link pieces are underlined and
 * can be tapped. The checked state comes from the caller. The icon only reflects that state and
 * forwards taps. The text pieces go through ClickableLinkText, which joins the ClickableTextData
 * items and passes the range of a tapped link to onLinkClickedListener.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.theme.redHatDisplay

/**
 * Stateless: the caller owns checked and must flip it in onCheckedChangeListener, otherwise a tap leaves
 * the icon unchanged.
 */
@Composable
fun AgreementCheckbox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    items: List<ClickableTextData>,
    onCheckedChangeListener: () -> Unit,
    onLinkClickedListener: (AnnotatedString.Range<String>) -> Unit
) {
    // Top alignment keeps the icon level with the first line of the text when the agreement wraps
    // onto several lines.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        // Only the 24dp icon toggles the check; taps on the text go to onLinkClickedListener, and only for link
        // ranges.
        IconButton(
            modifier = Modifier.size(24.dp),
            onClick = onCheckedChangeListener) {
            // The drawable depends only on checked: true shows ic_checkbox_on and false shows
            // ic_checkbox_off.
            val icon = if (checked) R.drawable.ic_checkbox_on else R.drawable.ic_checkbox_off
            // The same content description string is used in both states, so it does not say
            // whether the box is checked.
            Image(
                painter = painterResource(id = icon),
                contentDescription = stringResource(R.string.contentDescription)
            )
        }
        // Body text and links share color, size and font family; links differ only by SemiBold
        // weight and underline, and 8dp of padding separates the text from the icon.
        ClickableLinkText(
            links = items,
            modifier = Modifier.padding(start = 8.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.redHatDisplay
            ),
            onClick = onLinkClickedListener,
            linkStyle = SpanStyle(
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.redHatDisplay,
                textDecoration = TextDecoration.Underline
            )
        )
    }
}
