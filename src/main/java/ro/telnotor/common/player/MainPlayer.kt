package ro.telnotor.common.player

import javax.inject.Qualifier

/**
 * Qualificator pentru instanța principală de `AntenaPlayer`.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainPlayer
