/*
 * Lists the entity kinds, each carrying its lowercase string form in value.
 */
package ro.telnotor.common.models

enum class WidgetEntityType(val value: String) {
    VIDEO("video"),
    SHOW("show"),
    CHANNEL("channel"),
    CATEGORY("category"),
}
