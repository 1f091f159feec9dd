package ro.telnotor.app

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import net.zenvevik.frameplayer.player.ImaAdStrategy
import net.zenvevik.frameplayer.player.LocalStreamPlayer

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * The muted preview player of the carousels and trailers; it plays no ads.
     */
    @Provides
    fun localStreamPlayer(@ApplicationContext context: Context): LocalStreamPlayer =
        LocalStreamPlayer(context, ImaAdStrategy.None)
}
