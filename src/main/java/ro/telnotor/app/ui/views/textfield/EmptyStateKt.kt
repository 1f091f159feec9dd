/*
 * Lays out an empty-state screen and provides a themed preview of it. GeneralEmptyState stacks the
 * caller's illustration, title, message and action button in a Column. Only the painter, strings
 * and click callback vary; the spacing, font sizes and text styles are fixed here. The preview
 * wraps a sample call in TelnoTorTheme so that MaterialTheme.typography reads the app's styles.
 */
package ro.telnotor.app.ui.views.textfield

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R
import ro.telnotor.app.ui.theme.TelnoTorTheme
import ro.telnotor.app.ui.views.PrimaryButton

/**
 * Centered empty-state screen with an illustration, a title, a message and one button. The caller's
 * modifier gets fillMaxSize added, so the screen always fills its parent.
 */
@Composable
fun GeneralEmptyState(
    modifier: Modifier = Modifier,
    illustration: Painter, title: String, message: String, buttonText: String, buttonClick: () -> Unit
) {
    // Arrangement.Center centers the children as a group, so the image, texts and button sit
    // together in the middle of the filled height rather than starting at the top.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Every illustration passed in gets the same description string.
        Image(
            painter = illustration,
            contentDescription = stringResource(R.string.contentDescription)
        )
        // fontSize overrides only the size from the h1 style and keeps its other attributes, such
        // as weight.
        Text(
            text = title,
            modifier = Modifier.padding(top = 36.dp),
            style = MaterialTheme.typography.h1,
            fontSize = 22.sp,
            textAlign = TextAlign.Center
        )
        Text(
            text = message,
            modifier = Modifier.padding(top = 24.dp),
            style = MaterialTheme.typography.body1,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        // The padding comes before fillMaxWidth, so the button stretches to the column width minus
        // 20 dp on each side.
        PrimaryButton(
            text = buttonText,
            modifier = Modifier
                .padding(top = 36.dp, start = 20.dp, end = 20.dp)
                .fillMaxWidth(),
            onClick = buttonClick
        )
    }
}

@Preview
@Composable
private fun GeneralEmptyStatePreview() {
    TelnoTorTheme {
        GeneralEmptyState(
            illustration = painterResource(id = R.drawable.ic_my_list_empty_state),
            title = "Nothing here yet",
            message = "Start exploring and add items to your list.",
            buttonText = "Explore",
            buttonClick = {}
        )
    }
}
