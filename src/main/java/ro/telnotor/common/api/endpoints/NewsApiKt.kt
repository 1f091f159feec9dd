/*
 * Builds a NewShow from one JSON element. When a field read fails, it reports the exception to
 * Crashlytics and returns null instead of throwing.
 */
@file:JvmName("NewsApiKt")

package ro.telnotor.common.api.endpoints

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import net.zenvevik.json.FluidJson

import ro.telnotor.common.models.NewShow

fun FluidJson.toNewShow(): NewShow? {
    return try {
        NewShow(
            get("id").getLong(),
            get("listing").getString(),
            get("name").getString(),
            get("description").getString(),
            get("logo").getStringOrNull(),
            get("slug").getString(),
            get("trailer_guid").getStringOrNull()
        )

    } catch (exception: Exception) {
        // getNewsShows drops these nulls with mapNotNull.
        Firebase.crashlytics.recordException(exception)
        return null
    }
}
