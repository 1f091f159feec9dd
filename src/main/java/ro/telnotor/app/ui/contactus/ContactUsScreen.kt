package ro.telnotor.app.ui.contactus

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R

/**
 * Message body of the contact-us dialog, drawn inside the dialog's column. The top padding spaces
 * it from the content above.
 */
private val contactUsDialogMessage: (@Composable ColumnScope.() -> Unit) =
    {
        Text(modifier = Modifier.padding(top = 18.dp), text = stringResource(R.string.contact_us_dialog_msg), style = MaterialTheme.typography.body1, fontSize = 14.sp)
    }
