/*
 * Draws the full-size empty state of the explore screen as a column of three equally weighted
 * parts: a top image, a centred block with a title, a message and a reload button, and a bottom
 * image. The centred block's side padding comes from LocalExtendedWindowSize and the current
 * orientation, so it narrows on larger windows. The only interaction is the button, which calls
 * onReloadClicked.
 */
package ro.telnotor.app.ui.home.explore.components

import android.content.res.Configuration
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.views.PrimaryButton

@Composable
fun ExploreEmptyView(
    onReloadClicked: () -> Unit
) {
    val extendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    // On an extended window the padding is 200dp per side in portrait and 334dp per side in any
    // other orientation, including an undefined one; otherwise it is 32dp per side. For example,
    // an extended landscape window leaves its width minus 668dp for the text and button.
    val modifier = if (extendedWindowSize) {
        val hPadding = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> 200.dp
            else -> 334.dp
        }
        Modifier.padding(start = hPadding, end = hPadding)
    } else {
        Modifier.padding(start = 32.dp, end = 32.dp)
    }

    // Each child uses weight(1f), so the top image, the text block and the bottom image each get a
    // third of the height.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {

        // FillBounds stretches the image to fill its third, which can distort its aspect ratio.
        // The 48dp bottom padding separates it from the text.
        Image(
            painter = painterResource(id = R.drawable.ph_explore_empty_state_top),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 48.dp)
                .weight(1f),
            contentScale = ContentScale.FillBounds,
        )

        // The orientation-based padding is applied before fillMaxWidth, so the text and button fit
        // inside the padded width and are centred vertically within this third.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = stringResource(id = R.string.explore_empty_title),
                fontSize = 22.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h1
            )

            Text(
                modifier = Modifier.padding(top = 18.dp),
                text = stringResource(id = R.string.explore_empty_message),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1
            )

            // fillMaxWidth here fills the padded column, so the button's width shrinks as hPadding
            // grows.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 36.dp),
                text = stringResource(id = R.string.explore_empty_action),
                onClick = onReloadClicked,
            )
        }

        // Mirrors the top image, with the 48dp gap placed above it instead.
        Image(
            painter = painterResource(id = R.drawable.ph_explore_empty_state_bottom),
            contentDescription = stringResource(id = R.string.contentDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 48.dp)
                .weight(1f),
            contentScale = ContentScale.FillBounds,
        )

    }
}
