/*
 * Stores the arguments for one exploreWidget call and repeats that call each time it is invoked
 * with a Composer and a changed value. These include the context, three modifiers, the padding,
 * the title, the widget model, two composable slots and the expand callback.
 */
package ro.telnotor.app.ui.explore

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import ro.telnotor.app.ui.dashboard.ExpandShowsWidgetViewModel

class ExploreScreenLambda7(
    private val context: Context,
    private val modifier: Modifier,
    private val titleModifier: Modifier,
    private val contentModifier: Modifier,
    private val padding: Float,
    private val title: String,
    private val widget: ExpandShowsWidgetViewModel,
    private val titleContent: Function2<Composer?, Int?, Unit>,
    private val content: Function2<Composer?, Int?, Unit>,
    private val onExpandClicked: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : Function2<Composer?, Int?, Unit> {
    override operator fun invoke(composer: Composer?, changed1: Int?) {
        exploreWidget(context, modifier, titleModifier, contentModifier, padding, title, widget, titleContent, content, onExpandClicked, changedFlags, defaultFlags, composer, changed1)
    }
}
