/*
 * Events the subscribe view model emits; Success follows each subscription emission.
 */
package ro.telnotor.app.ui.subscribe

sealed interface SubscribeEvent {
    object Success : SubscribeEvent
}
