package ro.telnotor.common.models

import java.time.LocalDateTime
import ro.telnotor.common.services.ChannelType

/**
 * Fixed sample channel. The schedule timestamp is read when this file's top-level values are first
 * initialised, so it differs between runs.
 */
val previewChannel = Channel(
    id = 123,
    name = "Antena 1",
    slug = "antena-1",
    logoImage = "https://assets.example/logo.svg",
    description = "Antena 1 descriere",
    isFreeForAuthenticated = true,
    shortSchedule = "",
    schedule = Schedule(
        id = 1,
        program = "Povesti de familie",
        timestamp = LocalDateTime.now(),
        length = 1
    ),
    recentPlayedVideos = listOf(),
    channelType = ChannelType.TV,
    isFavourite = false,
    liveVideo = null,
    isRadio = false,
)

/**
 * channel is null but channelId matches previewChannel's id, so the video refers to that channel
 * only by id.
 */
val previewVideo = Video(
    id = 124,
    title = "Insula Iubirii | Sezonul 6 - Episodul 7",
    description = "blah blah blah blah blah",
    videoImage = "https://images.example/thumb.jpg",
    channel = null,
    channelId = 123,
    duration = "00:10:13",
    progressPercentage = 0.4,
    uuid = "13641538f",
    isFreeForAuthenticated = false,
    isFavourite = false,
)

/**
 * Ten entries (0..9 is inclusive), all the same previewVideo instance.
 */
private val previewVideoList = mutableListOf<Video>().apply {
    for (i in 0..9) {
        add(previewVideo)
    }
}

/**
 * Shares id, title, slug and texts with previewShowDetails so both previews describe the same
 * show.
 */
val previewShow = Show(
    id = 123,
    title = "iUmor | Sezonul 12",
    slug = "iumor-sezonul-12",
    coverImage = "http://preview.example/images/cover-desktop.jpg",
    shortDescription = "",
    longDescription = "iUmor este pregătit să revină cu sezonul 12. Noul sezon se anunță a fi complet neașteptat. Spre deosebire de sezoanele anterioare când doar Delia, Mihai Bendeac și Cheloo aveau loc la masa juriului, mult așteptatul sezon 12 va aduce un al patrulea jurat la pupitru. Pentru cel de-al 12-lea sezon, Delia, Cheloo, Mihai Bendeac și juratul surpriză al fiecărei ediții se vor lăsa surprinși de cele mai neașteptate numere de umor din toate colțurile lumii. Personajele istorice și invitații speciali nu vor lipsi nici din acest nou sezon și vor demonstra, din nou, că umorul nu are limite.",
    logoImage = null,
    videos = previewVideoList
)

/**
 * Every optional field is null or empty, so this covers details with no channel, seasons, genres,
 * trailer or progress.
 */
val previewShowDetails = ShowDetails(
    id = 123,
    title = "iUmor | Sezonul 12",
    slug = "iumor-sezonul-12",
    coverImage = "http://preview.example/images/cover-desktop.jpg",
    shortDescription = "",
    longDescription = "iUmor este pregătit să revină cu sezonul 12. Noul sezon se anunță a fi complet neașteptat. Spre deosebire de sezoanele anterioare când doar Delia, Mihai Bendeac și Cheloo aveau loc la masa juriului, mult așteptatul sezon 12 va aduce un al patrulea jurat la pupitru. Pentru cel de-al 12-lea sezon, Delia, Cheloo, Mihai Bendeac și juratul surpriză al fiecărei ediții se vor lăsa surprinși de cele mai neașteptate numere de umor din toate colțurile lumii. Personajele istorice și invitații speciali nu vor lipsi nici din acest nou sezon și vor demonstra, din nou, că umorul nu are limite.",
    logoImage = null,
    channel = null,
    channelId = null,
    ageRating = null,
    seasons = listOf(),
    genres = listOf(),
    trailer = null,
    currentSeason = null,
    nextEpisode = null,
    lastWatchedVideo = null,
)

/**
 * entityId and entityType are null, so this banner points to no entity.
 */
val previewBanner = Banner(
    title = "Alege-ti preferintele",
    description = "",
    callToActionText = "Alege acum",
    entityId = null,
    entityType = null,
)

val previewPreferencesBanner = PreferencesBanner(
    title = "Alege-ți preferințele",
    titleText = "",
    titleDescription = "",
    mainText = "Poți primi recomandări potrivite ție prin setarea preferințelor",
    buttonTitle = "Setează-ți preferințele"
)
