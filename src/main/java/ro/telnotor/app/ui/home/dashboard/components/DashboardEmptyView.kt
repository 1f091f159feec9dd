/*
 * Draws the dashboard's empty state as a vertical stack: a decorative top image, a centred block
 * with a title, message and reload button, and a decorative bottom image. All three parts take
 * weight 1f, so they split the column's height equally. The middle block's side padding comes from
 * the extended-window-size composition local and the screen orientation. The button hands clicks
 * straight to onReloadClicked.
 */
package ro.telnotor.app.ui.home.dashboard.components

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
fun DashboardEmptyView(modifier: Modifier = Modifier, onReloadClicked: () -> Unit) {
  // When true, the middle block gets the wide side padding instead of the compact 32 dp.
  val isExtendedSize = LocalExtendedWindowSize.current
  val orientation = LocalConfiguration.current.orientation
  // Example: extended portrait gives 200 dp on each side, extended landscape or any other
  // orientation gives 334 dp, and non-extended gives 32 dp.
  val spacingModifier =
      if (isExtendedSize) {
            val horizontalModifier =
                when (orientation) {
                  Configuration.ORIENTATION_PORTRAIT -> { 200.dp }
                  else -> { 334.dp }
                }
            Modifier.padding(start = horizontalModifier, end = horizontalModifier)
          } else {
            Modifier.padding(start = 32.dp, end = 32.dp)
          }
  // fillMaxSize gives the column a bounded height, which the three weights need in order to divide
  // it.
  Column(
      modifier = modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
  ) {
    // FillBounds stretches the image to its weighted slot without keeping its aspect ratio, and
    // the 48 dp bottom padding leaves a gap inside that slot.
    Image(
        painter = painterResource(R.drawable.ph_home_empty_state_top),
        contentDescription = stringResource(R.string.contentDescription),
        modifier = Modifier.fillMaxWidth().padding(bottom = 48.dp).weight(1f),
        contentScale = ContentScale.FillBounds,
    )
    // Because spacingModifier comes before fillMaxWidth, its side padding narrows the area that
    // the text and button fill.
    Column(
        modifier = spacingModifier.fillMaxWidth().weight(1f),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
          text = stringResource(R.string.dashboard_empty_state_title),
          fontSize = 22.sp,
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.h1,
      )
      Text(
          modifier = Modifier.padding(top = 18.dp),
          text = stringResource(R.string.dashboard_empty_state_msg),
          fontSize = 14.sp,
          textAlign = TextAlign.Center,
          style = MaterialTheme.typography.body1,
      )
      // fillMaxWidth stretches the button across the padded width of the middle block.
      PrimaryButton(
          modifier = Modifier.fillMaxWidth().padding(top = 36.dp),
          text = stringResource(R.string.dashboard_empty_state_btn),
          onClick = onReloadClicked,
      )
    }
    // Mirrors the top image, with the 48 dp gap above it instead of below.
    Image(
        painter = painterResource(R.drawable.ph_home_empty_state_bottom),
        contentDescription = stringResource(R.string.contentDescription),
        modifier = Modifier.fillMaxWidth().padding(top = 48.dp).weight(1f),
        contentScale = ContentScale.FillBounds,
    )
  }
}
