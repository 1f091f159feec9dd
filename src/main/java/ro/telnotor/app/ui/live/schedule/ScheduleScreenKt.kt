package ro.telnotor.app.ui.live.schedule

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ro.telnotor.app.R

// Shared icon contents used by the schedule screen's buttons.
object ComposableSingletonsScheduleScreenKt {
  // Back navigation icon.
  internal val `lambda$-539088901`: @Composable () -> Unit = {
    Image(
      painter = painterResource(R.drawable.ic_nav_back),
      contentDescription = stringResource(R.string.contentDescription)
    )
  }

  // Previous day icon.
  internal val `lambda$1516128717`: @Composable () -> Unit = {
    Image(
      painter = painterResource(R.drawable.ic_program_previous_day),
      contentDescription = stringResource(R.string.contentDescription)
    )
  }

  // Next day icon.
  internal val `lambda$2007442628`: @Composable () -> Unit = {
    Image(
      painter = painterResource(R.drawable.ic_program_next_day),
      contentDescription = stringResource(R.string.contentDescription)
    )
  }
}
