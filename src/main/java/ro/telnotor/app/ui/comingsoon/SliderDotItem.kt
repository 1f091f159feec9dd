/*
 * Draws one dot of a slider's page indicator inside a lazy list item, showing the active drawable
 * only at the selected position.
 */
package ro.telnotor.app.ui.comingsoon

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ro.telnotor.app.R

/**
 * Compares every position against the single selectedIndex it was built with.
 */
internal class SliderDotItem(
    private val selectedIndex: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, position: Int) {
        val modifier = Modifier
            .padding(start = 0.dp, top = 0.dp, end = 2.dp, bottom = 0.dp)
            .size(16.dp)

        // With selectedIndex 2, only position 2 gets the active dot; all others get the plain one.
        val resId = if (position == selectedIndex) { R.drawable.ic_slider_dot_active } else { R.drawable.ic_slider_dot }

        Image(
            painter = painterResource(resId),
            contentDescription = stringResource(R.string.contentDescription),
            modifier = modifier
        )
    }
}
