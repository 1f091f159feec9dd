/*
 * Draws one tab as a column whose width follows its widest child, which is the text. The accent
 * bar below therefore spans exactly the text width. Selection changes only the font weight and the
 * bar colour. The bar is laid out in both states, so a tab's height does not change when it is
 * selected.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R

/**
 * One text tab of a top tab row. The selected tab is bold and underlined by the accent bar; taps
 * show no ripple.
 */
@Composable
fun TabItem(text: String, selected: Boolean, onClick: () -> Unit) {
    // The remembered interaction source survives recomposition. Because clickable comes before
    // padding, the 20dp end gap and the vertical padding are part of the tap target.
    Column(
        modifier = Modifier
            .width(IntrinsicSize.Max)
            .clickable(remember { MutableInteractionSource() }, indication = null, onClick = onClick)
            .padding(end = 20.dp, top = 12.dp, bottom = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Bold text is wider than normal text, and the width follows the text, so a tab can widen
        // slightly when it becomes selected.
        Text(
            text = text,
            color = colorResource(R.color.white),
            fontSize = 18.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
        val barColor = colorResource(if (selected) R.color.bg_tab_selected else R.color.transparent)
        // Here fillMaxWidth means the column's intrinsic width, so the 4dp bar matches the text
        // rather than the whole row.
        Box(
            Modifier
                .padding(top = 6.dp)
                .fillMaxWidth()
                .height(4.dp)
                .background(barColor, RoundedCornerShape(2.dp))
        )
    }
}
