/*
 * Builds a menu panel: a rounded, filled box holding a vertical list of tappable rows. Menu wraps
 * its items in BoxElement and emits one MenuItem per MenuItemViewModel, whose click handler, icon
 * and label resources drive each row. Each row shows an icon, a label that stretches across the
 * free width, and a trailing chevron.
 */
package ro.telnotor.app.ui.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R

@Composable
fun BoxElement(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(id = R.color.text_primary))
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}

@Composable
fun Menu(modifier: Modifier = Modifier, items: List<MenuItemViewModel>) {
    BoxElement(  modifier = modifier) {
        Column(
            modifier = Modifier.padding(vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows appear in list order; an empty list leaves only the padded, rounded box.
            items.forEach { item ->
              MenuItem(item)
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MenuItem(model: MenuItemViewModel) {
    // Zero corner radius and zero elevation let rows sit flush inside the rounded parent, whose
    // clip rounds the outer rows' corners; the clickable Card overload needs the
    // ExperimentalMaterialApi opt-in.
    Card(onClick = model.onClick, shape = RoundedCornerShape(0.dp), elevation = 0.dp) {
        Row(
            modifier = Modifier
                .background(colorResource(id = R.color.text_primary))
                .padding(start = 12.dp, end = 8.dp)
                .defaultMinSize(minHeight = 48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = model.iconRes),
                contentDescription = stringResource(id = R.string.contentDescription)
            )
            Text(
                text = stringResource(id = model.labelRes),
                color = colorResource(id = R.color.white),
                modifier = Modifier
                    .padding(start = 12.dp)
                    .weight(weight = 1f, true),
                style = MaterialTheme.typography.body1, fontSize = 14.sp

            )
            Image(painter = painterResource(id = R.drawable.ic_profile_chevron_right), contentDescription = stringResource(id = R.string.contentDescription))
        }
    }
}
