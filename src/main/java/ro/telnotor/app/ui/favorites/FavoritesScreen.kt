package ro.telnotor.app.ui.favorites

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R

/**
 * Two-part banner with a title, then the message. Both are indented 16dp, and the message's 32dp
 * end padding keeps it off the right edge.
 */
private val favoritesDeleteBanner: (@Composable ColumnScope.() -> Unit) =
    {
        Text(modifier = Modifier.padding(start = 16.dp, top = 12.dp), text = stringResource(R.string.favorites_delete_banner_title), style = MaterialTheme.typography.h1, fontSize = 14.sp)
        Text(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 32.dp, bottom = 16.dp),
            text = stringResource(R.string.favorites_delete_banner_msg),
            style = MaterialTheme.typography.body1,
            fontSize = 12.sp)
    }

/**
 * Wraps the banner as a lazy-grid item so it can sit as a cell among the shows.
 */
private val favoritesRemoveShowsItem: (@Composable LazyGridItemScope.() -> Unit) = {
    RemoveShowsBanner()
}

private val favoritesDeleteDialogMessage: @Composable ColumnScope.() -> Unit =
    {
        Text(modifier = Modifier.padding(top = 20.dp), text = stringResource(R.string.favorites_delete_dialog_msg), style = MaterialTheme.typography.body1, fontSize = 14.sp)
    }

private val favoritesNavBackIcon: @Composable () -> Unit = {
    Image(painterResource(R.drawable.ic_nav_back), contentDescription = stringResource(id = R.string.contentDescription))
}
