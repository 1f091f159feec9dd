/*
 * Gives each message state a fixed integer code, 0 to 2.
 */
package ro.telnotor.common.models

enum class MessageStatus(val status: Int) {
    NEW(0), SEEN(1), CLICKED(2)
}
