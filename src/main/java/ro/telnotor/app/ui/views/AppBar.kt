package ro.telnotor.app.ui.views

import androidx.compose.foundation.Image
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R

/**
 * Top bar with the back icon followed by the title, on the main background.
 */
@Composable
fun AppBar(
    title: String,
    backIcon: Painter,
    onClickBackIcon: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TopAppBar(
        modifier = modifier,
        backgroundColor = colorResource(R.color.bg_main),
        elevation = 0.dp
    ) {
        IconButton(onClick = onClickBackIcon) {
            Image(painter = backIcon, contentDescription = stringResource(R.string.contentDescription))
        }
        Text(text = title, fontSize = 18.sp, style = MaterialTheme.typography.h2)
    }
}

/**
 * Top bar holding only the navigation icon. Transparent unless a color is given, so the screen
 * behind shows through.
 */
@Composable
fun EmptyAppBar(
    modifier: Modifier = Modifier,
    icon: Painter,
    onBackClick: () -> Unit,
    color: Color = colorResource(R.color.transparent),
) {
    TopAppBar(modifier = modifier, backgroundColor = color, elevation = 0.dp) {
        IconButton(onClick = onBackClick) {
            Image(painter = icon, contentDescription = stringResource(R.string.contentDescription))
        }
    }
}
