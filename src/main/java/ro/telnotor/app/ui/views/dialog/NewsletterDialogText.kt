/*
 * Supplies the newsletter unsubscribe notice as a reusable composable lambda for a dialog's Box
 * content. The text is centered, padded 24dp from the top, and coloured from the text_unsubscribe
 * resource.
 */
package ro.telnotor.app.ui.views.dialog

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R

/**
 * The explicit 12sp fontSize overrides the size in body1, which supplies only the remaining text
 * style.
 */
val newsletterUnsubscribeText: @Composable BoxScope.() -> Unit = {
    Text(
        modifier = Modifier
            .padding(top = 24.dp)
            .align(Alignment.Center),
        text = stringResource(id = R.string.newsletter_unsubscribe),
        color = colorResource(id = R.color.text_unsubscribe),
        style = MaterialTheme.typography.body1,
        textAlign = TextAlign.Center,
        fontSize = 12.sp,
    )
}
