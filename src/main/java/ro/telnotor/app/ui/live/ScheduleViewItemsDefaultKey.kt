package ro.telnotor.app.ui.live

// Default lazy list item mapping: yields null for every item.
object ScheduleViewItemsDefaultKey : (Any?) -> Nothing? by { null }
