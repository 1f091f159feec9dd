// Stand-in for androidx.media3:media3-cast, which Maven does not serve here: told when a cast
// session starts or ends.
package androidx.media3.cast

interface SessionAvailabilityListener {
    fun onCastSessionAvailable()

    fun onCastSessionUnavailable()
}
