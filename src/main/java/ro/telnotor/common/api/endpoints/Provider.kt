/*
 * Lists the providers, each carrying its lowercase string in provider.
 */
package ro.telnotor.common.api.endpoints

enum class Provider(val provider: String) {
    FACEBOOK("facebook"),
    ORANGE("orange")
}
