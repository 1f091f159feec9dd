/*
 * Shows an update prompt that sends the user to the app's store listing and can optionally offer
 * to postpone. UpdateScreen reads the wide-window flag, orientation and context from composition
 * locals. It builds the outer padding and the update click handler, then hands them to the private
 * UpdateView. UpdateView lays out an image, title, message and buttons in a centered column. The
 * later button and its callback come straight from the caller.
 */
package ro.telnotor.app.ui.update

import android.content.ActivityNotFoundException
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.SecondaryButton
import ro.telnotor.app.utils.browse

@Composable
fun UpdateScreen(showLater: Boolean, onLaterClicked: () -> Unit) {
	val context = LocalContext.current
	val isExpandedWindow = LocalExtendedWindowSize.current
	val configuration = LocalConfiguration.current
	val isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
	
	// Wide windows get horizontal insets; otherwise the plain modifier is used
	val mod = if(isExpandedWindow) {
		// A wide window gets 146.dp per side in portrait and 280.dp per side in landscape, so in
		// landscape 560.dp of width is removed before the column is laid out.
		val widthPad = if(isPortrait) 146.dp else 280.dp
		Modifier.padding(start = widthPad, end = widthPad)
	} else {
		Modifier
	}
	
	// Try the Play Store app first, then fall back to the web store page
	val onUpdateClicked = remember(context) { {
		try {
			context.browse("market://details?id=${context.packageName}")
		} catch (e: ActivityNotFoundException) {
			// Reached only if the first browse call throws ActivityNotFoundException; a failure
			// here is not caught.
			context.browse("https://play.google.com/store/apps/details?id=${context.packageName}")
		}
		// Makes the lambda's last expression Unit so its type is () -> Unit whatever browse
		// returns.
		Unit
	} }
	UpdateView(modifier = mod,
		showLater = showLater,
		onUpdateClicked = onUpdateClicked,
		onLaterClicked = onLaterClicked)
}

@Composable
private fun UpdateView(
	modifier: Modifier = Modifier,
	showLater: Boolean,
	onUpdateClicked: () -> Unit,
	onLaterClicked: () -> Unit) {
	// fillMaxSize comes after the caller's padding, so the column fills only the space inside
	// those insets.
	Column(
		modifier = modifier.fillMaxSize(),
		verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
		
		Image(
			painter = painterResource(R.drawable.ic_update),
			contentDescription = stringResource(R.string.contentDescription)
		)
		Text(
			stringResource(R.string.update_title),
			modifier = Modifier.padding(start = 36.dp, top = 62.dp, end = 62.dp, bottom = 0.dp),
			style = MaterialTheme.typography.h1,
			textAlign = TextAlign.Center,
			fontSize = 22.sp
		)
		Text(
			stringResource(R.string.update_msg),
			modifier = Modifier.padding(start = 54.dp, top = 18.dp, end = 54.dp, bottom = 0.dp),
			style = MaterialTheme.typography.body1,
			textAlign = TextAlign.Center,
			fontSize = 14.sp
		)
		
		PrimaryButton(text = stringResource(R.string.update_now),
			modifier = Modifier
				.fillMaxWidth()
				.padding(start = 24.dp, top = 42.dp, end = 24.dp, bottom = 0.dp),
			onClick = onUpdateClicked)
		
		// When showLater is false, onLaterClicked is not attached to anything on screen.
		if (showLater) {
			SecondaryButton(text = stringResource(R.string.update_later),
				modifier = Modifier
					.fillMaxWidth()
					.padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 0.dp),
				onClick = onLaterClicked)
		}
	}
}

//region Previews
@Preview
@Composable
private fun UpdatePreview() {
	val onLaterClicked = remember { { } }
	// Renders the variant without the later button, so the empty callback is never invoked.
	UpdateScreen(false, onLaterClicked)
}
//endregion
