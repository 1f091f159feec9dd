package ro.telnotor.common.player

/** Player roles. */
enum class PlayerRole { Main, Preview, Carousel }
