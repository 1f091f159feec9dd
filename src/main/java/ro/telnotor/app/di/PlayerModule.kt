/*
 * Provides one app-wide JWPlayerAdapter in the Main role, built on the application context, and
 * binds it as the AntenaPlayer.
 */
package ro.telnotor.app.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ro.telnotor.app.player.JWPlayerAdapter
import ro.telnotor.common.player.AntenaPlayer
import ro.telnotor.common.player.PlayerRole

@Module
@InstallIn(SingletonComponent::class)
object PlayerModule {
    @Provides
    @Singleton
    fun provideMainJwPlayer(
        @ApplicationContext appContext: Context,
    ): JWPlayerAdapter = JWPlayerAdapter(appContext = appContext, role = PlayerRole.Main)

    /**
     * Both types resolve to the same instance, because this returns the adapter it receives.
     */
    @Provides
    @Singleton
    fun provideMainPlayer(player: JWPlayerAdapter): AntenaPlayer = player
}
