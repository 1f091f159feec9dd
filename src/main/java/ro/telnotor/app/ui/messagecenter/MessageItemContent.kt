/*
 * Draws one lazy-list message row by index, skipping work when scope and index are reported
 * unchanged. Otherwise it reads the item, remembers a click lambda that opens the message and logs
 * an analytics event, and passes both to MessageItem inside a replaceable group.
 */
package ro.telnotor.app.ui.messagecenter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import ro.telnotor.common.services.AnalyticsService

/** Renders one message row; clicking it opens the message and logs an analytics event. */
class MessageItemContent(
    val items: List<MessageItemViewModel>,
    val messageModifier: Modifier,
    val onMessageClicked: (MessageItemViewModel) -> Unit,
    val analyticsService: AnalyticsService,
    val extendedWindowSize: Boolean,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Mask 6 holds scope's state; when the caller left it unknown, 4 marks changed and 2
        // unchanged.
        if (dirty and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // Same scheme for index under mask 48: 32 changed, 16 unchanged.
        if (dirty and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Example: changed 128 with both unchanged gives dirty 146, so 146 and 147 equals 146 and
        // the composer may skip the whole group.
        if (!composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                802480018,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
            )
        }
        // Throws if index lies outside items.
        val item = this.items[index]
        composer.startReplaceGroup(-1522075377)
        val light: Modifier = this.messageModifier
        val changed1 = composer.changed(this.onMessageClicked)
        val changedInstance = composer.changedInstance(item)
        val changedInstance2 = composer.changedInstance(this.analyticsService)
        var rememberedValue: Any? = composer.rememberedValue()
        // The lambda is rebuilt only when onMessageClicked, item or analyticsService changed, or
        // nothing was stored yet.
        if (changed1 or changedInstance or changedInstance2 || rememberedValue == Composer.Empty) {
            // For a title Invoice the logged event is OpenMessage_Invoice.
            val lambda: () -> Unit = {
                this.onMessageClicked(item)
                this.analyticsService.logEvent("OpenMessage_" + item.title)
            }
            composer.updateRememberedValue(lambda)
            rememberedValue = lambda
        }
        @Suppress("UNCHECKED_CAST")
        MessageItem(light, item, rememberedValue as () -> Unit, this.extendedWindowSize, composer, 0, 0)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
