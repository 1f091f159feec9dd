/*
 * Error codes the server can return for a stream request. VideosApi's playback error check matches
 * against them.
 */
package ro.telnotor.common.api.endpoints

const val ERROR_NO_MORE_FREE_SECONDS = "no_more_free_seconds"
const val ERROR_GEO_BLOCKED = "geo_blocked_content"
