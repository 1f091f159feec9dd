/*
 * Renders text in Compose in two ways: StyleText strips a start and an end marker from a string
 * and gives the run between them its own colour, weight and decoration, while FreeContent shows
 * the free_video string as a small accent-coloured badge.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.theme.redHatDisplay

@Composable
fun StyleText(text: String, modifier: Modifier = Modifier, fontFamily: FontFamily? = null,
              fontWeight: FontWeight? = null, color: Color = Color.Unspecified, startStyle: String,
              endStyle: String, spanFontWeight: FontWeight? = null, fontSize: TextUnit = 14.sp,
              textDecoration: TextDecoration = TextDecoration.None, spanColor: Color = color,
              style: TextStyle) {
    // The markers are stripped from the text and the part between them gets the span style.
    val annotatedString = buildAnnotatedString {
        // The start marker's index in the raw text is also where the run begins in the stripped
        // text, because nothing before it is removed. For example, "Hi [b]you[/b]!" with markers
        // "[b]" and "[/b]" gives 3.
        val startIndex = text.indexOf(startStyle)
        // This is searched after removing the start marker so that it counts in stripped
        // positions. In the example this gives 6 in "Hi you[/b]!", so the span covers "you".
        val endIndex = text.replace(startStyle, "").indexOf(endStyle)
        // replace removes every occurrence, so the indices above line up only when each marker
        // appears once, with the start marker before the end marker.
        append(text.replace(startStyle, "").replace(endStyle, ""))
        addStyle(
            style = SpanStyle(color = spanColor, fontWeight = spanFontWeight, textDecoration = textDecoration),
            start = startIndex,
            end = endIndex
        )
    }

    // The colour, size, weight and family passed here override those fields of style, and the span
    // style from above is applied over them.
    Text(text = annotatedString, modifier = modifier, color = color, fontSize = fontSize, fontWeight = fontWeight,
        fontFamily = fontFamily, textAlign = TextAlign.Start,
        style = style)
}

@Composable
fun FreeContent(modifier: Modifier = Modifier) {
    // Background comes before padding, so the 4dp by 2dp padding lies inside the rounded accent
    // fill.
    Text(text = stringResource(id = R.string.free_video), modifier = modifier
        .background(colorResource(R.color.accent), RoundedCornerShape(2.dp))
        .padding(horizontal = 4.dp, vertical = 2.dp), fontSize = 10.sp, fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.redHatDisplay)
}
