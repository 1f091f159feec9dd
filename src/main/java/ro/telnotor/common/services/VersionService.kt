/*
 * Forwards the current version string, which may be null, to the version API and returns its
 * result, which may be null.
 */
package ro.telnotor.common.services

import javax.inject.Inject
import javax.inject.Singleton

import ro.telnotor.common.api.endpoints.VersionApi
import ro.telnotor.common.models.AppVersion

@Singleton
class VersionService @Inject constructor(
    private val versionApi: VersionApi
) {

    suspend fun checkForUpdate(currentVersion: String?): AppVersion? {
        return versionApi.checkVersion(currentVersion)
    }


}
