// Stand-in for the JW Player SDK (com.jwplayer.pub), which Maven does not serve here:
// the Widevine licence server of an item.
package com.jwplayer.pub.api.configuration

class DrmConfig private constructor(val licenseUri: String?) {
    class Builder {
        private var licenseUri: String? = null

        fun licenseUri(licenseUri: String?) = apply { this.licenseUri = licenseUri }

        fun build() = DrmConfig(licenseUri)
    }
}
