/*
 * Describes one highlighted item as a Widget of type show, channel or video, whose images, logo
 * and trailer may be null.
 */
package ro.telnotor.common.models

data class HighlightedShowWidget(val id: String, val name: String, val logo: String?, val squareImage: String?,
                                 val portraitImage: String?, val landscapeImage: String?, val type: HighlightedShowType, val action: String, val isFree: Boolean,
                                 val trailerGuid: String?, val thumbnail: String?): Widget()
