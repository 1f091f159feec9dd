/*
 * Holds one composable lambda that draws the dashboard top bar's search icon as a 32 dp image.
 * Because it is kept as a value in an object, every use shares the same lambda instance rather
 * than building a new one.
 */
package ro.telnotor.app.ui.home.dashboard.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ro.telnotor.app.R

/**
 * Being an object, this is created once and then shared by every reference to it.
 */
internal object ComposableSingletonsDashboardTopBarKt {
  // Search icon content shown in the dashboard top bar
  internal val searchIconLambda: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_nav_search),
        contentDescription = stringResource(R.string.contentDescription),
        modifier = Modifier.size(32.dp),
    )
  }
}
