/*
 * Builds fixed sample models: a channel with its current schedule entry, one video, a show listing
 * that video ten times, matching show details, and two banners. All of them are top-level values
 * in one file. They are created together the first time any of them is read, and the same
 * instances are then shared by every reader.
 */
package ro.telnotor.common.models

import java.time.LocalDateTime
import ro.telnotor.common.services.ChannelType

/**
 * The schedule date is read from the clock once, at initialization. It then stays fixed for the
 * life of the process and differs from run to run. This channel is free, not live and not a
 * favorite.
 */
val previewChannel = Channel(
    id = 123,
    name = "Antena 1",
    slug = "antena-1",
    logo = "https://assets.example/logo.svg",
    description = "Antena 1 descriere",
    free = true,
    drmGuid = null,
    currentScheduleShow = Schedule(
        id = 1,
        name = "Povesti de familie",
        date = LocalDateTime.now(),
        reminderId = null
    ),
    channelType = ChannelType.TV,
    favorite = false,
    live = false,
    freeLabel = null,
)

/**
 * showId is previewShow's id, the show that lists this video.
 */
val previewVideo = Video(
    id = 124,
    title = "Insula Iubirii | Sezonul 6 - Episodul 7",
    description = "blah blah blah blah blah",
    thumbnail = "https://images.example/thumb.jpg",
    publishDate = null,
    showId = 123,
    length = "00:10:13",
    progress = 0.4,
    guid = "13641538f",
    exclusive = false,
    free = false,
)

/**
 * Holds ten references to the one previewVideo object, not copies. Every entry therefore has id
 * 124 and identical fields, so anything keyed by video id sees duplicates.
 */
private val previewVideoList = mutableListOf<Video>().apply {
    // 0..9 is inclusive at both ends, so the loop runs ten times.
    for (i in 0..9) {
        add(previewVideo)
    }
}

/**
 * Shares id 123 with previewShowDetails and with previewVideo's showId, so the video, show and
 * details describe one show. Both logo and lastVideoDate are null.
 */
val previewShow = Show(
    id = 123,
    name = "iUmor | Sezonul 12",
    slug = "iumor-sezonul-12",
    image = "http://preview.example/images/cover-desktop.jpg",
    description = "iUmor este pregătit să revină cu sezonul 12. Noul sezon se anunță a fi complet neașteptat. Spre deosebire de sezoanele anterioare când doar Delia, Mihai Bendeac și Cheloo aveau loc la masa juriului, mult așteptatul sezon 12 va aduce un al patrulea jurat la pupitru. Pentru cel de-al 12-lea sezon, Delia, Cheloo, Mihai Bendeac și juratul surpriză al fiecărei ediții se vor lăsa surprinși de cele mai neașteptate numere de umor din toate colțurile lumii. Personajele istorice și invitații speciali nu vor lipsi nici din acest nou sezon și vor demonstra, din nou, că umorul nu are limite.",
    logo = null,
    lastVideoDate = null,
    videos = previewVideoList
)

/**
 * Every optional field is null or empty, so this covers details with no seasons, genres, trailer
 * or age rating.
 */
val previewShowDetails = ShowDetails(
    id = 123,
    name = "iUmor | Sezonul 12",
    slug = "iumor-sezonul-12",
    squareImage = "http://preview.example/images/cover-desktop.jpg",
    description = "iUmor este pregătit să revină cu sezonul 12. Noul sezon se anunță a fi complet neașteptat. Spre deosebire de sezoanele anterioare când doar Delia, Mihai Bendeac și Cheloo aveau loc la masa juriului, mult așteptatul sezon 12 va aduce un al patrulea jurat la pupitru. Pentru cel de-al 12-lea sezon, Delia, Cheloo, Mihai Bendeac și juratul surpriză al fiecărei ediții se vor lăsa surprinși de cele mai neașteptate numere de umor din toate colțurile lumii. Personajele istorice și invitații speciali nu vor lipsi nici din acest nou sezon și vor demonstra, din nou, că umorul nu are limite.",
    logo = null,
    lastVideoDate = null,
    trailerGuid = null,
    thumbnail = null,
    ageRating = null,
    seasons = listOf(),
    genres = null,
    geoRestriction = null,
)

/**
 * widgetEntity and url are null, so this banner points to no entity.
 */
val previewBanner = Banner(
    name = "Alege-ti preferintele",
    image = null,
    action = "Alege acum",
    url = null,
    widgetEntity = null,
)

/**
 * Both image and icon are null here, so only the text fields carry content.
 */
val previewPreferencesBanner = PreferencesBanner(
    name = "Alege-ți preferințele",
    image = null,
    icon = null,
    heading = "Poți primi recomandări potrivite ție prin setarea preferințelor",
    action = "Setează-ți preferințele"
)
