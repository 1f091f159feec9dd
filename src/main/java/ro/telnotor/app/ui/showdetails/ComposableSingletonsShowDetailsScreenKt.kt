/*
 * Keeps reusable composable lambdas for the show details screen as fixed values of one object, so
 * each is built once and shared by its call sites. They cover empty slots, 32 dp back and share
 * icons, grid spacers and a loading row. The grid ones need a LazyGridItemScope receiver, so they
 * run only as lazy grid items.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ro.telnotor.app.R
import ro.telnotor.app.ui.views.Loader

internal object ComposableSingletonsShowDetailsScreenKt {
  /**
   * Empty content for a composable slot that must be filled but should draw nothing.
   */
  val `lambda$-504230895`: @Composable (() -> Unit) = {}

  /**
   * The back and share icons are both 32 by 32 dp and use the same generic content description
   * string.
   */
  val `lambda$-322851139`: @Composable (() -> Unit) = {
    Image(
        painter = painterResource(R.drawable.ic_nav_back),
        contentDescription = stringResource(R.string.contentDescription),
        modifier = Modifier
            .height(32.dp)
            .width(32.dp)
    )
  }

  val `lambda$211956852`: @Composable (() -> Unit) = {
    Image(
        painter = painterResource(R.drawable.ic_nav_share),
        contentDescription = stringResource(R.string.contentDescription),
        modifier = Modifier
            .height(32.dp)
            .width(32.dp)
    )
  }

  /**
   * Zero-height spacer adds a grid item that takes no vertical space.
   */
  val `lambda$-679899113`: @Composable (LazyGridItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.height(0.dp))
  }

  val `lambda$1567890930`: @Composable (LazyGridItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.height(20.dp))
  }

  // Full-width row with a centered loading indicator
  val `lambda$-538485180`: @Composable (LazyGridItemScope.() -> Unit) = {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
      // Alignment.Center on the loader overrides the box's TopStart alignment for this child, so
      // it sits in the middle of the full-width row.
      Loader(
          modifier = Modifier
              .align(Alignment.Center)
      )
    }
  }

  val `lambda$-2084934851`: @Composable (() -> Unit) = {}

  val `lambda$-1025368829`: @Composable (() -> Unit) = {}
}
