/*
 * Binds OneTrustConsentManager as the app-wide ConsentManager, so Hilt injects one shared instance
 * everywhere.
 */
package ro.telnotor.common.services.consent

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ConsentModule {
    @Binds
    @Singleton
    abstract fun bindConsentManager(impl: OneTrustConsentManager): ConsentManager
}
