/*
 * Hilt entry point for reaching the singleton main AntenaPlayer from code that cannot use
 * constructor injection.
 */
package ro.telnotor.app.di

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ro.telnotor.common.player.AntenaPlayer

@EntryPoint
@InstallIn(SingletonComponent::class)
interface MainPlayerEntryPoint {
    fun mainPlayer(): AntenaPlayer
}
