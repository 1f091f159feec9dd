/*
 * Routes pointer gestures on a show widget to callbacks that receive the show's slug.
 */
package ro.telnotor.app.ui.news

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class NewShowWidgetTapHandler(private val onLongClick : (showSlug: String) -> Unit, private val newShow: NewShowItemViewModel, private val onShowDetailsClicked: (showSlug : String) -> Unit ) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A tap opens the details and a long press calls onLongClick. detectTapGestures reports
        // one or the other for a gesture, not both.
        detectTapGestures(onTap = {
           onShowDetailsClicked.invoke(newShow.slug)
        }, onLongPress = {
           onLongClick.invoke(newShow.slug)
        })
    }
}
