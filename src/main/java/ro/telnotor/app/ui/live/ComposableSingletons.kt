package ro.telnotor.app.ui.live

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R

/**
 * Each lambda without a receiver is created once with a fixed key for the Compose runtime, and
 * keys must stay unique. Those with a receiver are plain composable lambdas: a keyed instance
 * can't be cast to a function type of more than two parameters.
 */
object ComposableSingletons {

	// Shared composable lambdas used by the live screen
	object LiveScreen {

		internal val ShareIcon: @Composable () -> Unit = composableLambdaInstance(-861459411, false, @Composable {
			Image(
				painter = painterResource(id = R.drawable.ic_nav_share),
				contentDescription = stringResource(R.string.contentDescription)
			)
		}) as (@Composable () -> Unit)

		/**
		 * animateItem() exists only on LazyItemScope, so this spacer works only as a lazy list
		 * item. It adds a 34dp top gap that animates when items move.
		 */
		internal val LiveViewSeparator: @Composable LazyItemScope.() -> Unit = {
			with(this) {
				Spacer(
					modifier = Modifier
						.padding(top = 34.dp)
						.animateItem()
				)
			}
		}

		internal val PlayIcon: @Composable () -> Unit = composableLambdaInstance(1400041698, false, @Composable {
			Image(
				painter = painterResource(id = R.drawable.ic_video_player_play),
				contentDescription = stringResource(R.string.contentDescription)
			)
		}) as (@Composable () -> Unit)

		internal val ShowEntireProgramLabel: @Composable RowScope.() -> Unit = {
			with(this) {
				// align(Alignment.Bottom) needs the RowScope receiver. Full width plus End
				// arrangement pins the label and chevron to the right edge.
				Row(Modifier.fillMaxWidth().align(Alignment.Bottom).padding(top = 20.dp), horizontalArrangement = Arrangement.End) {
					Text(
						text = stringResource(R.string.live_see_entire_program),
						color = colorResource(R.color.white),
						fontSize = 14.sp,
						textAlign = TextAlign.End,
						style = MaterialTheme.typography.h2
					)
					Image(
						painter = painterResource(id = R.drawable.ic_chevron_right),
						contentDescription = stringResource(R.string.contentDescription)
					)
				}
			}
		}
	}
}
