/*
 * Holds one page of videos together with the total number of pages.
 */
package ro.telnotor.common.api.endpoints

import ro.telnotor.common.models.Video

data class VideosPagination(val videos: List<Video>, val totalPages: Int)
