/*
 * Builds and wires the app's dependency graph as a tree of Dagger Hilt components: a singleton
 * root, an activity-retained child, and below it activity, fragment, view, service and view-model
 * components. Builder creates the root from an ApplicationContextModule, and each component then
 * hands out builders for its children, passing its ancestors down so a child can reach any binding
 * above it. App-wide objects live in the root as DoubleCheck-wrapped SwitchingProviders, so each
 * is built once on its first get() and reused after that, while view models are built anew on
 * every get(). Each SwitchingProvider picks what to build by an integer id and reads the other
 * provider fields only when get() runs, so all of those fields must be assigned before the first
 * get().
 */
package ro.telnotor.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import net.zenvevik.frameplayer.player.LocalStreamPlayer;

import okhttp3.OkHttpClient;

import ro.telnotor.app.di.PlayerModule_ProvideMainJwPlayerFactory;
import ro.telnotor.app.di.PlayerModule_ProvideMainPlayerFactory;
import ro.telnotor.app.player.JWPlayerAdapter;
import ro.telnotor.app.services.AppNavController;
import ro.telnotor.app.services.MuxStatsService;
import ro.telnotor.app.services.PlayerEventTape;
import ro.telnotor.app.services.PushMessagingService;
import ro.telnotor.app.services.PushMessagingService_MembersInjector;
import ro.telnotor.app.ui.TelnoTorViewModel;
import ro.telnotor.app.ui.TelnoTorViewModel_HiltModules;
import ro.telnotor.app.ui.TelnoTorViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.TelnoTorViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.MainActivity;
import ro.telnotor.app.ui.MainActivityViewModel;
import ro.telnotor.app.ui.MainActivityViewModel_HiltModules;
import ro.telnotor.app.ui.MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.MainActivity_MembersInjector;
import ro.telnotor.app.ui.MainViewModel;
import ro.telnotor.app.ui.MainViewModel_HiltModules;
import ro.telnotor.app.ui.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.auth.emailvalidation.EmailValidationViewModel;
import ro.telnotor.app.ui.auth.emailvalidation.EmailValidationViewModel_HiltModules;
import ro.telnotor.app.ui.auth.emailvalidation.EmailValidationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.auth.emailvalidation.EmailValidationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.auth.focussat.FocusSatLoginViewModel;
import ro.telnotor.app.ui.auth.focussat.FocusSatLoginViewModel_HiltModules;
import ro.telnotor.app.ui.auth.focussat.FocusSatLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.auth.focussat.FocusSatLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.auth.login.LoginViewModel;
import ro.telnotor.app.ui.auth.login.LoginViewModel_HiltModules;
import ro.telnotor.app.ui.auth.login.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.auth.login.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.auth.login.orange.OrangeLoginViewModel;
import ro.telnotor.app.ui.auth.login.orange.OrangeLoginViewModel_HiltModules;
import ro.telnotor.app.ui.auth.login.orange.OrangeLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.auth.login.orange.OrangeLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.auth.register.RegisterViewModel;
import ro.telnotor.app.ui.auth.register.RegisterViewModel_HiltModules;
import ro.telnotor.app.ui.auth.register.RegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.auth.register.RegisterViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.auth.resetPassword.ResetPasswordViewModel;
import ro.telnotor.app.ui.auth.resetPassword.ResetPasswordViewModel_HiltModules;
import ro.telnotor.app.ui.auth.resetPassword.ResetPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.auth.resetPassword.ResetPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.contactus.ContactUsViewModel;
import ro.telnotor.app.ui.contactus.ContactUsViewModel_HiltModules;
import ro.telnotor.app.ui.contactus.ContactUsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.contactus.ContactUsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.favorites.FavoritesViewModel;
import ro.telnotor.app.ui.favorites.FavoritesViewModel_HiltModules;
import ro.telnotor.app.ui.favorites.FavoritesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.favorites.FavoritesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.home.HomeViewModel;
import ro.telnotor.app.ui.home.HomeViewModel_HiltModules;
import ro.telnotor.app.ui.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.home.dashboard.DashboardViewModel;
import ro.telnotor.app.ui.home.dashboard.DashboardViewModel_HiltModules;
import ro.telnotor.app.ui.home.dashboard.DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.home.dashboard.DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.home.explore.ExploreViewModel;
import ro.telnotor.app.ui.home.explore.ExploreViewModel_HiltModules;
import ro.telnotor.app.ui.home.explore.ExploreViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.home.explore.ExploreViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.home.explore.category.CategoryShowsViewModel;
import ro.telnotor.app.ui.home.explore.category.CategoryShowsViewModel_HiltModules;
import ro.telnotor.app.ui.home.explore.category.CategoryShowsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.home.explore.category.CategoryShowsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.live.LiveViewModel;
import ro.telnotor.app.ui.live.LiveViewModel_HiltModules;
import ro.telnotor.app.ui.live.LiveViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.live.LiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.live.schedule.ScheduleViewModel;
import ro.telnotor.app.ui.live.schedule.ScheduleViewModel_HiltModules;
import ro.telnotor.app.ui.live.schedule.ScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.live.schedule.ScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.messagecenter.MessageCenterViewModel;
import ro.telnotor.app.ui.messagecenter.MessageCenterViewModel_HiltModules;
import ro.telnotor.app.ui.messagecenter.MessageCenterViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.messagecenter.MessageCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.news.ComingSoonViewModel;
import ro.telnotor.app.ui.news.ComingSoonViewModel_HiltModules;
import ro.telnotor.app.ui.news.ComingSoonViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.news.ComingSoonViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.news.NewsViewModel;
import ro.telnotor.app.ui.news.NewsViewModel_HiltModules;
import ro.telnotor.app.ui.news.NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.news.NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.onboarding.OnboardingViewModel;
import ro.telnotor.app.ui.onboarding.OnboardingViewModel_HiltModules;
import ro.telnotor.app.ui.onboarding.OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.onboarding.OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.player.VideoPlayerViewModel;
import ro.telnotor.app.ui.player.VideoPlayerViewModel_HiltModules;
import ro.telnotor.app.ui.player.VideoPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.player.VideoPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.preferences.PreferencesViewModel;
import ro.telnotor.app.ui.preferences.PreferencesViewModel_HiltModules;
import ro.telnotor.app.ui.preferences.PreferencesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.preferences.PreferencesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.preview.EpisodePreviewViewModel;
import ro.telnotor.app.ui.preview.EpisodePreviewViewModel_HiltModules;
import ro.telnotor.app.ui.preview.EpisodePreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.preview.EpisodePreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.preview.ShowPreviewViewModel;
import ro.telnotor.app.ui.preview.ShowPreviewViewModel_HiltModules;
import ro.telnotor.app.ui.preview.ShowPreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.preview.ShowPreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.profile.ProfileViewModel;
import ro.telnotor.app.ui.profile.ProfileViewModel_HiltModules;
import ro.telnotor.app.ui.profile.ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.profile.ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.profile.delete.DeleteAccountViewModel;
import ro.telnotor.app.ui.profile.delete.DeleteAccountViewModel_HiltModules;
import ro.telnotor.app.ui.profile.delete.DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.profile.delete.DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.profile.more.MoreViewModel;
import ro.telnotor.app.ui.profile.more.MoreViewModel_HiltModules;
import ro.telnotor.app.ui.profile.more.MoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.profile.more.MoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.profile.servicecode.ServiceCodeViewModel;
import ro.telnotor.app.ui.profile.servicecode.ServiceCodeViewModel_HiltModules;
import ro.telnotor.app.ui.profile.servicecode.ServiceCodeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.profile.servicecode.ServiceCodeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.profile.settings.SettingsViewModel;
import ro.telnotor.app.ui.profile.settings.SettingsViewModel_HiltModules;
import ro.telnotor.app.ui.profile.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.profile.settings.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.profile.tvauthorization.TvAuthorizationViewModel;
import ro.telnotor.app.ui.profile.tvauthorization.TvAuthorizationViewModel_HiltModules;
import ro.telnotor.app.ui.profile.tvauthorization.TvAuthorizationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.profile.tvauthorization.TvAuthorizationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.search.SearchViewModel;
import ro.telnotor.app.ui.search.SearchViewModel_HiltModules;
import ro.telnotor.app.ui.search.SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.search.SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.sharedaccount.SharedAccountActivity;
import ro.telnotor.app.ui.sharedaccount.SharedAccountActivity_MembersInjector;
import ro.telnotor.app.ui.showdetails.ShowDetailsViewModel;
import ro.telnotor.app.ui.showdetails.ShowDetailsViewModel_HiltModules;
import ro.telnotor.app.ui.showdetails.ShowDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.showdetails.ShowDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.subscribe.SubscribeViewModel;
import ro.telnotor.app.ui.subscribe.SubscribeViewModel_HiltModules;
import ro.telnotor.app.ui.subscribe.SubscribeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.subscribe.SubscribeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.app.ui.updatepassword.UpdatePasswordViewModel;
import ro.telnotor.app.ui.updatepassword.UpdatePasswordViewModel_HiltModules;
import ro.telnotor.app.ui.updatepassword.UpdatePasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import ro.telnotor.app.ui.updatepassword.UpdatePasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import ro.telnotor.common.api.TelnoTorApiClient;
import ro.telnotor.common.api.ApiModule_OkHttpClientFactory;
import ro.telnotor.common.api.endpoints.AuthApi;
import ro.telnotor.common.api.endpoints.ChannelsApi;
import ro.telnotor.common.api.endpoints.ComingSoonApi;
import ro.telnotor.common.api.endpoints.ContactUsApi;
import ro.telnotor.common.api.endpoints.DashboardApi;
import ro.telnotor.common.api.endpoints.ExploreApi;
import ro.telnotor.common.api.endpoints.FavoritesApi;
import ro.telnotor.common.api.endpoints.MessagesCenterApi;
import ro.telnotor.common.api.endpoints.MuxStatsApi;
import ro.telnotor.common.api.endpoints.NewsApi;
import ro.telnotor.common.api.endpoints.NewsletterApi;
import ro.telnotor.common.api.endpoints.NotificationsApi;
import ro.telnotor.common.api.endpoints.OnboardingApi;
import ro.telnotor.common.api.endpoints.OrdersApi;
import ro.telnotor.common.api.endpoints.PlaybackAccessApi;
import ro.telnotor.common.api.endpoints.PopupMessageApi;
import ro.telnotor.common.api.endpoints.PreferencesApi;
import ro.telnotor.common.api.endpoints.SearchApi;
import ro.telnotor.common.api.endpoints.ShowsApi;
import ro.telnotor.common.api.endpoints.TrialApi;
import ro.telnotor.common.api.endpoints.TvApi;
import ro.telnotor.common.api.endpoints.UserApi;
import ro.telnotor.common.api.endpoints.VersionApi;
import ro.telnotor.common.api.endpoints.VideosApi;
import ro.telnotor.common.player.AntenaPlayer;
import ro.telnotor.common.services.AnalyticsService;
import ro.telnotor.common.services.ChannelsService;
import ro.telnotor.common.services.ComingSoonService;
import ro.telnotor.common.services.ContactUsService;
import ro.telnotor.common.services.DashboardService;
import ro.telnotor.common.services.ExploreService;
import ro.telnotor.common.services.FavoritesService;
import ro.telnotor.common.services.MessagesCenterService;
import ro.telnotor.common.services.NewsService;
import ro.telnotor.common.services.NewsletterService;
import ro.telnotor.common.services.NotificationsService;
import ro.telnotor.common.services.OnboardingService;
import ro.telnotor.common.services.PlaybackAccessService;
import ro.telnotor.common.services.PopupMessageService;
import ro.telnotor.common.services.PreferencesService;
import ro.telnotor.common.services.ProfileService;
import ro.telnotor.common.services.SearchService;
import ro.telnotor.common.services.ShowsService;
import ro.telnotor.common.services.SubscriptionStatusService;
import ro.telnotor.common.services.UserService;
import ro.telnotor.common.services.UserTokenProvider;
import ro.telnotor.common.services.VersionService;
import ro.telnotor.common.services.VideosService;
import ro.telnotor.common.services.billing.GmsBillingService;
import ro.telnotor.common.services.consent.OneTrustConsentManager;
import ro.telnotor.common.storage.AppStorage;

/**
 * The unchecked and raw-type suppressions cover the (T) casts in every SwitchingProvider.get() and
 * the raw Provider casts in getHiltViewModelMap. Those casts compile without checks, so a wrong
 * pairing of id and type argument only fails later, as a ClassCastException at the caller.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerApp_HiltComponents_SingletonC {
  // The constructor is private and nothing creates an instance, so builder() is the only way into
  // this graph.
  private DaggerApp_HiltComponents_SingletonC() {
  }

  // Each call returns a fresh Builder. Two builds give two separate roots with separate
  // singletons, for example two OkHttpClient instances, so the app must keep and share one root.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the single module the root needs and turns it into a SingletonCImpl. It holds no
  // other state, so a Builder can be used once and dropped.
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called. build() checks for that case, so
     * forgetting the setter fails at build time, not deep inside a provider.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * checkNotNull throws a NullPointerException right away on null, so the stack trace points at
     * the caller that passed null rather than at build(). It returns this, so calls can be
     * chained.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws an IllegalStateException if the module was never set. Each
     * successful call constructs a new SingletonCImpl, and so a new, unshared set of app-wide
     * singletons.
     */
    public App_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Root component. It owns one provider field per app-wide binding, and every child component
  // keeps a reference to this object so it can call those providers. Nothing is built when the
  // root is constructed: objects appear only as callers first ask for them.
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    /**
     * The source of the Context that many cases pass through
     * ApplicationContextModule_ProvideContextFactory.provideContext. It is read at get() time,
     * which is why the constructor assigns it before anything else.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference passed to every SwitchingProvider and child builder. It is the same object as
     * this, and it lets nested static classes reach the root's fields.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * The provider fields are package-private and not final because the initialize methods assign
     * them after the constructor starts. SwitchingProvider reads them through singletonCImpl, so
     * each one must be set before any get() that needs it.
     */
    Provider<OkHttpClient> okHttpClientProvider;

    Provider<AppStorage> appStorageProvider;

    Provider<UserTokenProvider> userTokenProvider;

    Provider<TelnoTorApiClient> telnoTorApiClientProvider;

    Provider<MuxStatsApi> muxStatsApiProvider;

    Provider<AuthApi> authApiProvider;

    Provider<UserApi> userApiProvider;

    Provider<NotificationsApi> notificationsApiProvider;

    Provider<NotificationsService> notificationsServiceProvider;

    Provider<UserService> userServiceProvider;

    Provider<SubscriptionStatusService> subscriptionStatusServiceProvider;

    /**
     * A single JWPlayerAdapter is shared by MuxStatsService (case 0) and AntenaPlayer (case 14).
     * Both therefore wrap the same underlying player object.
     */
    Provider<JWPlayerAdapter> provideMainJwPlayerProvider;

    Provider<MuxStatsService> muxStatsServiceProvider;

    /**
     * AntenaPlayer is built from the shared JWPlayerAdapter. It is returned by mainPlayer(),
     * injected into MainActivity and passed to PlayerEventTape, PlaybackAccessService,
     * VideosService and several view models, all of which get the same instance.
     */
    Provider<AntenaPlayer> provideMainPlayerProvider;

    Provider<PlayerEventTape> playerEventTapeProvider;

    Provider<OneTrustConsentManager> oneTrustConsentManagerProvider;

    Provider<AppNavController> appNavControllerProvider;

    Provider<AnalyticsService> analyticsServiceProvider;

    Provider<VersionApi> versionApiProvider;

    Provider<VersionService> versionServiceProvider;

    Provider<PlaybackAccessApi> playbackAccessApiProvider;

    Provider<TrialApi> trialApiProvider;

    Provider<ChannelsApi> channelsApiProvider;

    Provider<ChannelsService> channelsServiceProvider;

    Provider<VideosApi> videosApiProvider;

    Provider<VideosService> videosServiceProvider;

    Provider<PlaybackAccessService> playbackAccessServiceProvider;

    Provider<ExploreApi> exploreApiProvider;

    Provider<ExploreService> exploreServiceProvider;

    Provider<ComingSoonApi> comingSoonApiProvider;

    Provider<ComingSoonService> comingSoonServiceProvider;

    Provider<FavoritesApi> favoritesApiProvider;

    Provider<FavoritesService> favoritesServiceProvider;

    Provider<ContactUsApi> contactUsApiProvider;

    Provider<ContactUsService> contactUsServiceProvider;

    Provider<DashboardApi> dashboardApiProvider;

    Provider<DashboardService> dashboardServiceProvider;

    Provider<ShowsApi> showsApiProvider;

    Provider<ShowsService> showsServiceProvider;

    Provider<MessagesCenterApi> messagesCenterApiProvider;

    Provider<MessagesCenterService> messagesCenterServiceProvider;

    /**
     * LocalStreamPlayer comes from its own factory and does not depend on the
     * JWPlayerAdapter/AntenaPlayer chain. It is used by the Dashboard, Explore and ShowDetails
     * view models.
     */
    Provider<LocalStreamPlayer> localStreamPlayerProvider;

    Provider<NewsletterApi> newsletterApiProvider;

    Provider<NewsletterService> newsletterServiceProvider;

    Provider<PopupMessageApi> popupMessageApiProvider;

    Provider<PopupMessageService> popupMessageServiceProvider;

    Provider<NewsApi> newsApiProvider;

    Provider<NewsService> newsServiceProvider;

    Provider<OnboardingApi> onboardingApiProvider;

    Provider<OnboardingService> onboardingServiceProvider;

    Provider<PreferencesApi> preferencesApiProvider;

    Provider<PreferencesService> preferencesServiceProvider;

    Provider<SearchApi> searchApiProvider;

    Provider<SearchService> searchServiceProvider;

    Provider<TvApi> tvApiProvider;

    Provider<ProfileService> profileServiceProvider;

    Provider<OrdersApi> ordersApiProvider;

    Provider<GmsBillingService> gmsBillingServiceProvider;

    /**
     * Runs the three initialize methods in turn. The order among them does not matter, because
     * they only create providers and none calls get(). By the time the constructor returns, every
     * field is set, so any later get() finds its dependencies.
     */
    SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
      initialize3(applicationContextModuleParam);

    }

    /**
     * Every assignment here and in the next two methods wraps a SwitchingProvider in
     * DoubleCheck.provider. The first get() builds and caches the object under a lock, so two
     * racing threads still get the same instance, and later calls return the cache. Fields are
     * assigned in dependency-friendly order, but ids differ from that order; only the id decides
     * which case runs.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Id 1 is the OkHttpClient. It is used directly by TelnoTorApiClient (case 3) and
      // MuxStatsService (case 0), so both send requests through the same client.
      this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 1));
      // Id 5 is AppStorage. UserTokenProvider, UserService, NotificationsService and
      // GmsBillingService all receive this one instance through this cached provider.
      this.appStorageProvider = DoubleCheck.provider(new SwitchingProvider<AppStorage>(singletonCImpl, 5));
      // The field name lacks the usual Provider suffix but holds the provider for
      // UserTokenProvider (id 4). SharedAccountActivity injection and UserService both read it.
      this.userTokenProvider = DoubleCheck.provider(new SwitchingProvider<UserTokenProvider>(singletonCImpl, 4));
      // Id 3 is TelnoTorApiClient. Every endpoint case, such as 2, 8, 9, 11, 19 and 21, passes
      // this one instance, so all endpoint objects share the same OkHttpClient and
      // UserTokenProvider.
      this.telnoTorApiClientProvider = DoubleCheck.provider(new SwitchingProvider<TelnoTorApiClient>(singletonCImpl, 3));
      this.muxStatsApiProvider = DoubleCheck.provider(new SwitchingProvider<MuxStatsApi>(singletonCImpl, 2));
      this.authApiProvider = DoubleCheck.provider(new SwitchingProvider<AuthApi>(singletonCImpl, 8));
      this.userApiProvider = DoubleCheck.provider(new SwitchingProvider<UserApi>(singletonCImpl, 9));
      this.notificationsApiProvider = DoubleCheck.provider(new SwitchingProvider<NotificationsApi>(singletonCImpl, 11));
      this.notificationsServiceProvider = DoubleCheck.provider(new SwitchingProvider<NotificationsService>(singletonCImpl, 10));
      // Id 7 is UserService, the most widely requested dependency here: most services and nearly
      // every view model case call this provider. Building it pulls in ids 3, 4, 5, 8, 9, 10 and
      // 11 on its first use.
      this.userServiceProvider = DoubleCheck.provider(new SwitchingProvider<UserService>(singletonCImpl, 7));
      // Id 6 is SubscriptionStatusService. Its only argument is UserService, so asking for it
      // first builds the whole UserService chain.
      this.subscriptionStatusServiceProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionStatusService>(singletonCImpl, 6));
      // Id 12 is the JWPlayerAdapter. It is assigned before the MuxStatsService and AntenaPlayer
      // providers that read it, though only its presence at get() time matters.
      this.provideMainJwPlayerProvider = DoubleCheck.provider(new SwitchingProvider<JWPlayerAdapter>(singletonCImpl, 12));
      // The first get() on this provider builds a whole chain: OkHttpClient (1), MuxStatsApi (2)
      // with TelnoTorApiClient (3), UserTokenProvider (4), AppStorage (5),
      // SubscriptionStatusService (6) with UserService (7), AuthApi (8), UserApi (9),
      // NotificationsService (10), NotificationsApi (11), and JWPlayerAdapter (12). That is twelve
      // singletons plus MuxStatsService itself, thirteen objects in all. Each is created once,
      // even AppStorage, which is reached through UserTokenProvider, UserService and
      // NotificationsService.
      this.muxStatsServiceProvider = DoubleCheck.provider(new SwitchingProvider<MuxStatsService>(singletonCImpl, 0));
      // Id 14 is AntenaPlayer, which case 14 builds by passing the cached JWPlayerAdapter to
      // PlayerModule.
      this.provideMainPlayerProvider = DoubleCheck.provider(new SwitchingProvider<AntenaPlayer>(singletonCImpl, 14));
      // Id 13 is PlayerEventTape. It receives the same AntenaPlayer that mainPlayer() returns, so
      // the first get() here also builds the player chain if nothing has yet.
      this.playerEventTapeProvider = DoubleCheck.provider(new SwitchingProvider<PlayerEventTape>(singletonCImpl, 13));
      // Id 15 is OneTrustConsentManager, built from the Context alone. MainActivity injection and
      // PlaybackAccessService both receive the same instance.
      this.oneTrustConsentManagerProvider = DoubleCheck.provider(new SwitchingProvider<OneTrustConsentManager>(singletonCImpl, 15));
      // Id 16 is AppNavController, built from UserService. TelnoTorViewModel, MainViewModel and
      // MoreViewModel share it, so navigation state held in it is shared across those view models.
      this.appNavControllerProvider = DoubleCheck.provider(new SwitchingProvider<AppNavController>(singletonCImpl, 16));
      // Id 17 is AnalyticsService, constructed with no arguments. It is cached like the others, so
      // TelnoTorViewModel and VideoPlayerViewModel see one instance.
      this.analyticsServiceProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsService>(singletonCImpl, 17));
      // Ids 18 and 19 form an endpoint/service pair: VersionService wraps VersionApi, which wraps
      // the shared TelnoTorApiClient.
      this.versionApiProvider = DoubleCheck.provider(new SwitchingProvider<VersionApi>(singletonCImpl, 19));
      this.versionServiceProvider = DoubleCheck.provider(new SwitchingProvider<VersionService>(singletonCImpl, 18));
      // Ids 21 and 22 are the two endpoint dependencies of PlaybackAccessService (id 20). They are
      // assigned here, before PlaybackAccessService's own provider in initialize2.
      this.playbackAccessApiProvider = DoubleCheck.provider(new SwitchingProvider<PlaybackAccessApi>(singletonCImpl, 21));
      this.trialApiProvider = DoubleCheck.provider(new SwitchingProvider<TrialApi>(singletonCImpl, 22));
      // Ids 23 and 24 pair ChannelsService with ChannelsApi. ChannelsService also takes the
      // Context and UserService.
      this.channelsApiProvider = DoubleCheck.provider(new SwitchingProvider<ChannelsApi>(singletonCImpl, 24));
      this.channelsServiceProvider = DoubleCheck.provider(new SwitchingProvider<ChannelsService>(singletonCImpl, 23));
      // Id 26 is VideosApi. Its service, id 25, is assigned at the start of initialize2, which is
      // fine because no get() runs until all three initialize methods finish.
      this.videosApiProvider = DoubleCheck.provider(new SwitchingProvider<VideosApi>(singletonCImpl, 26));
    }

    /**
     * Continues assigning root providers with the same DoubleCheck wrapping. Splitting the work
     * across methods changes nothing at run time: the constructor calls them back to back.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      // Id 25 is VideosService. It depends on VideosApi, the Context, UserService and
      // AntenaPlayer, so its first get() also builds the main player chain.
      this.videosServiceProvider = DoubleCheck.provider(new SwitchingProvider<VideosService>(singletonCImpl, 25));
      // Id 20 is PlaybackAccessService, which has the widest fan-in of any root binding: nine
      // arguments covering two endpoints, four services, the main player and the consent manager.
      // Its first get() can therefore build most of the graph.
      this.playbackAccessServiceProvider = DoubleCheck.provider(new SwitchingProvider<PlaybackAccessService>(singletonCImpl, 20));
      // The remaining assignments in this method are endpoint/service pairs: the service id is
      // always one below its endpoint id, for example Explore 27/28 and ComingSoon 29/30.
      this.exploreApiProvider = DoubleCheck.provider(new SwitchingProvider<ExploreApi>(singletonCImpl, 28));
      this.exploreServiceProvider = DoubleCheck.provider(new SwitchingProvider<ExploreService>(singletonCImpl, 27));
      this.comingSoonApiProvider = DoubleCheck.provider(new SwitchingProvider<ComingSoonApi>(singletonCImpl, 30));
      this.comingSoonServiceProvider = DoubleCheck.provider(new SwitchingProvider<ComingSoonService>(singletonCImpl, 29));
      this.favoritesApiProvider = DoubleCheck.provider(new SwitchingProvider<FavoritesApi>(singletonCImpl, 32));
      this.favoritesServiceProvider = DoubleCheck.provider(new SwitchingProvider<FavoritesService>(singletonCImpl, 31));
      this.contactUsApiProvider = DoubleCheck.provider(new SwitchingProvider<ContactUsApi>(singletonCImpl, 34));
      this.contactUsServiceProvider = DoubleCheck.provider(new SwitchingProvider<ContactUsService>(singletonCImpl, 33));
      this.dashboardApiProvider = DoubleCheck.provider(new SwitchingProvider<DashboardApi>(singletonCImpl, 36));
      this.dashboardServiceProvider = DoubleCheck.provider(new SwitchingProvider<DashboardService>(singletonCImpl, 35));
      this.showsApiProvider = DoubleCheck.provider(new SwitchingProvider<ShowsApi>(singletonCImpl, 38));
      this.showsServiceProvider = DoubleCheck.provider(new SwitchingProvider<ShowsService>(singletonCImpl, 37));
      this.messagesCenterApiProvider = DoubleCheck.provider(new SwitchingProvider<MessagesCenterApi>(singletonCImpl, 40));
      this.messagesCenterServiceProvider = DoubleCheck.provider(new SwitchingProvider<MessagesCenterService>(singletonCImpl, 39));
      // Id 41 is LocalStreamPlayer, made by AppModule from the Context. It stands alone with no
      // other root dependencies.
      this.localStreamPlayerProvider = DoubleCheck.provider(new SwitchingProvider<LocalStreamPlayer>(singletonCImpl, 41));
      this.newsletterApiProvider = DoubleCheck.provider(new SwitchingProvider<NewsletterApi>(singletonCImpl, 43));
      // Id 42 is NewsletterService, which takes NewsletterApi (43) and UserService. Only
      // MainViewModel uses it.
      this.newsletterServiceProvider = DoubleCheck.provider(new SwitchingProvider<NewsletterService>(singletonCImpl, 42));
      this.popupMessageApiProvider = DoubleCheck.provider(new SwitchingProvider<PopupMessageApi>(singletonCImpl, 45));
      // Id 44 is PopupMessageService, which takes only its endpoint. It is requested only by
      // MainViewModel.
      this.popupMessageServiceProvider = DoubleCheck.provider(new SwitchingProvider<PopupMessageService>(singletonCImpl, 44));
      this.newsApiProvider = DoubleCheck.provider(new SwitchingProvider<NewsApi>(singletonCImpl, 47));
      this.newsServiceProvider = DoubleCheck.provider(new SwitchingProvider<NewsService>(singletonCImpl, 46));
      this.onboardingApiProvider = DoubleCheck.provider(new SwitchingProvider<OnboardingApi>(singletonCImpl, 49));
      this.onboardingServiceProvider = DoubleCheck.provider(new SwitchingProvider<OnboardingService>(singletonCImpl, 48));
    }

    /**
     * Final batch of root providers. After it returns, every id from 0 to 57 has a field, and the
     * constructor is done.
     */
    @SuppressWarnings("unchecked")
    private void initialize3(final ApplicationContextModule applicationContextModuleParam) {
      this.preferencesApiProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesApi>(singletonCImpl, 51));
      this.preferencesServiceProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesService>(singletonCImpl, 50));
      this.searchApiProvider = DoubleCheck.provider(new SwitchingProvider<SearchApi>(singletonCImpl, 53));
      this.searchServiceProvider = DoubleCheck.provider(new SwitchingProvider<SearchService>(singletonCImpl, 52));
      // Id 55 is TvApi, whose only consumer is ProfileService (id 54).
      this.tvApiProvider = DoubleCheck.provider(new SwitchingProvider<TvApi>(singletonCImpl, 55));
      // Id 54 is ProfileService. It reuses the userApiProvider (9) that UserService also reads, so
      // both services call through the same UserApi instance.
      this.profileServiceProvider = DoubleCheck.provider(new SwitchingProvider<ProfileService>(singletonCImpl, 54));
      this.ordersApiProvider = DoubleCheck.provider(new SwitchingProvider<OrdersApi>(singletonCImpl, 57));
      // Id 56 is GmsBillingService, which needs OrdersApi (57), AppStorage and UserService. Only
      // SubscribeViewModel requests it.
      this.gmsBillingServiceProvider = DoubleCheck.provider(new SwitchingProvider<GmsBillingService>(singletonCImpl, 56));
    }

    /**
     * Returns an empty set, so this graph adds no values to the fragment-context flag, and the
     * library decides on its own.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call yields a new builder bound to this root. Each retained component built from it has
     * its own lifecycle provider but shares every root singleton.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * The builder this returns needs a Service before build(). Every ServiceCImpl it produces
     * reads singletons from this same root.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Entry point for member injection into the application object; the work is done in
     * injectApp2.
     */
    @Override
    public void injectApp(App app) {
      injectApp2(app);
    }

    /**
     * The first call builds JWPlayerAdapter (12) and then AntenaPlayer (14). Later calls, and any
     * consumer that asks for AntenaPlayer, get that same cached instance.
     */
    @Override
    public AntenaPlayer mainPlayer() {
      return provideMainPlayerProvider.get();
    }

    /**
     * Injects Lazy wrappers instead of objects, so injecting App builds nothing. MuxStatsService
     * and its thirteen-object chain, and PlayerEventTape with the player chain, are created only
     * when App first calls get() on a Lazy. Because each Lazy wraps the cached DoubleCheck
     * provider, it yields the same singleton as every other consumer.
     */
    private App injectApp2(App instance) {
      App_MembersInjector.injectMuxStatsService(instance, DoubleCheck.lazy(muxStatsServiceProvider));
      App_MembersInjector.injectPlayerEventTape(instance, DoubleCheck.lazy(playerEventTapeProvider));
      return instance;
    }

    /**
     * One class serves every root binding: the int id picks a constructor call in get().
     * Uniqueness does not come from here: a bare SwitchingProvider builds a new object on each
     * get(), and only the DoubleCheck wrapper around it caches the result.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Root whose provider fields get() reads when it runs, so a case always sees the fields'
       * current values, not ones captured when the provider was made.
       */
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed when the root assigns its field. It must match a case below whose result fits the
       * field's type argument, because the (T) cast is unchecked.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ro.telnotor.app.services.MuxStatsService 
          // Argument order is Context, OkHttpClient, MuxStatsApi, SubscriptionStatusService and
          // JWPlayerAdapter. The adapter passed here is the same instance that AntenaPlayer wraps
          // in case 14.
          return (T) new MuxStatsService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.okHttpClientProvider.get(), singletonCImpl.muxStatsApiProvider.get(), singletonCImpl.subscriptionStatusServiceProvider.get(), singletonCImpl.provideMainJwPlayerProvider.get());

          case 1: // okhttp3.OkHttpClient 
          // The OkHttpClient comes from ApiModule, and this case hands it the application Context.
          // It is cached by DoubleCheck, so case 3 and case 0 receive one client.
          return (T) ApiModule_OkHttpClientFactory.okHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // ro.telnotor.common.api.endpoints.MuxStatsApi 
          // MuxStatsApi wraps the shared TelnoTorApiClient like every other endpoint. The first
          // call here builds OkHttpClient, UserTokenProvider and AppStorage first.
          return (T) new MuxStatsApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 3: // ro.telnotor.common.api.TelnoTorApiClient 
          // OkHttpClient is fetched before UserTokenProvider, so on a first build id 1 is created
          // before ids 4 and 5.
          return (T) new TelnoTorApiClient(singletonCImpl.okHttpClientProvider.get(), singletonCImpl.userTokenProvider.get());

          case 4: // ro.telnotor.common.services.UserTokenProvider 
          // UserTokenProvider's only argument is AppStorage (id 5).
          return (T) new UserTokenProvider(singletonCImpl.appStorageProvider.get());

          case 5: // ro.telnotor.common.storage.AppStorage 
          // AppStorage is created from the application Context. Because it is cached, the several
          // consumers that ask for it share one storage object.
          return (T) new AppStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // ro.telnotor.common.services.SubscriptionStatusService 
          // SubscriptionStatusService depends only on UserService, so its first build always
          // builds UserService first.
          return (T) new SubscriptionStatusService(singletonCImpl.userServiceProvider.get());

          case 7: // ro.telnotor.common.services.UserService 
          // Trace of a first build: provider 4 builds UserTokenProvider, which builds AppStorage
          // (5). The second argument then takes AppStorage from the cache. AuthApi (8) and UserApi
          // (9) reuse the cached TelnoTorApiClient, and NotificationsService (10) builds
          // NotificationsApi (11) and reuses AppStorage again.
          return (T) new UserService(singletonCImpl.userTokenProvider.get(), singletonCImpl.appStorageProvider.get(), singletonCImpl.authApiProvider.get(), singletonCImpl.userApiProvider.get(), singletonCImpl.notificationsServiceProvider.get());

          case 8: // ro.telnotor.common.api.endpoints.AuthApi 
          // AuthApi's only consumer in this graph is UserService.
          return (T) new AuthApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 9: // ro.telnotor.common.api.endpoints.UserApi 
          // UserApi feeds both UserService (case 7) and ProfileService (case 54), and the cache
          // makes it one shared instance.
          return (T) new UserApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 10: // ro.telnotor.common.services.NotificationsService 
          // NotificationsService takes its endpoint and AppStorage. It is built within
          // UserService's chain, so it usually exists before anyone asks for it directly.
          return (T) new NotificationsService(singletonCImpl.notificationsApiProvider.get(), singletonCImpl.appStorageProvider.get());

          case 11: // ro.telnotor.common.api.endpoints.NotificationsApi 
          // NotificationsApi wraps the shared TelnoTorApiClient.
          return (T) new NotificationsApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 12: // ro.telnotor.app.player.JWPlayerAdapter 
          // The JWPlayerAdapter is built by PlayerModule from the application Context rather than
          // an Activity, so its lifetime is tied to the root and not to any screen.
          return (T) PlayerModule_ProvideMainJwPlayerFactory.provideMainJwPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // ro.telnotor.app.services.PlayerEventTape 
          // PlayerEventTape is built from the cached AntenaPlayer, so it refers to the same player
          // as MainActivity and the view models.
          return (T) new PlayerEventTape(singletonCImpl.provideMainPlayerProvider.get());

          case 14: // ro.telnotor.common.player.AntenaPlayer 
          // PlayerModule turns the cached JWPlayerAdapter into the AntenaPlayer. Asking for it
          // first builds id 12 if no one has yet.
          return (T) PlayerModule_ProvideMainPlayerFactory.provideMainPlayer(singletonCImpl.provideMainJwPlayerProvider.get());

          case 15: // ro.telnotor.common.services.consent.OneTrustConsentManager 
          // OneTrustConsentManager is built from the Context only.
          return (T) new OneTrustConsentManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 16: // ro.telnotor.app.services.AppNavController 
          // AppNavController is built from UserService, so its first creation also builds the
          // UserService chain if that has not happened.
          return (T) new AppNavController(singletonCImpl.userServiceProvider.get());

          case 17: // ro.telnotor.common.services.AnalyticsService 
          // AnalyticsService takes no dependencies, so building it triggers no other provider.
          return (T) new AnalyticsService();

          case 18: // ro.telnotor.common.services.VersionService 
          // VersionService wraps VersionApi (19) and nothing else.
          return (T) new VersionService(singletonCImpl.versionApiProvider.get());

          case 19: // ro.telnotor.common.api.endpoints.VersionApi 
          // VersionApi wraps the shared TelnoTorApiClient.
          return (T) new VersionApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 20: // ro.telnotor.common.services.PlaybackAccessService 
          // Nine arguments fetched in this order: Context, PlaybackAccessApi (21), TrialApi (22),
          // UserService (7), ChannelsService (23), VideosService (25), SubscriptionStatusService
          // (6), AntenaPlayer (14) and OneTrustConsentManager (15). VideosService already builds
          // the player, so the eighth argument comes from the cache.
          return (T) new PlaybackAccessService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.playbackAccessApiProvider.get(), singletonCImpl.trialApiProvider.get(), singletonCImpl.userServiceProvider.get(), singletonCImpl.channelsServiceProvider.get(), singletonCImpl.videosServiceProvider.get(), singletonCImpl.subscriptionStatusServiceProvider.get(), singletonCImpl.provideMainPlayerProvider.get(), singletonCImpl.oneTrustConsentManagerProvider.get());

          case 21: // ro.telnotor.common.api.endpoints.PlaybackAccessApi 
          // PlaybackAccessApi wraps the shared TelnoTorApiClient.
          return (T) new PlaybackAccessApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 22: // ro.telnotor.common.api.endpoints.TrialApi 
          // TrialApi is used only by PlaybackAccessService.
          return (T) new TrialApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 23: // ro.telnotor.common.services.ChannelsService 
          // ChannelsService takes the Context, its endpoint and UserService. Dashboard, Explore,
          // Live and Schedule view models all share it.
          return (T) new ChannelsService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.channelsApiProvider.get(), singletonCImpl.userServiceProvider.get());

          case 24: // ro.telnotor.common.api.endpoints.ChannelsApi 
          // ChannelsApi wraps the shared TelnoTorApiClient.
          return (T) new ChannelsApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 25: // ro.telnotor.common.services.VideosService 
          // VideosService is the only service that takes the main AntenaPlayer besides
          // PlaybackAccessService, so any view model needing videos also triggers the player
          // chain.
          return (T) new VideosService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.videosApiProvider.get(), singletonCImpl.userServiceProvider.get(), singletonCImpl.provideMainPlayerProvider.get());

          case 26: // ro.telnotor.common.api.endpoints.VideosApi 
          // VideosApi wraps the shared TelnoTorApiClient.
          return (T) new VideosApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 27: // ro.telnotor.common.services.ExploreService 
          // ExploreService combines its endpoint with UserService.
          return (T) new ExploreService(singletonCImpl.exploreApiProvider.get(), singletonCImpl.userServiceProvider.get());

          case 28: // ro.telnotor.common.api.endpoints.ExploreApi 
          return (T) new ExploreApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 29: // ro.telnotor.common.services.ComingSoonService 
          // ComingSoonService takes its endpoint and UserService.
          return (T) new ComingSoonService(singletonCImpl.comingSoonApiProvider.get(), singletonCImpl.userServiceProvider.get());

          case 30: // ro.telnotor.common.api.endpoints.ComingSoonApi 
          return (T) new ComingSoonApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 31: // ro.telnotor.common.services.FavoritesService 
          // FavoritesService is requested by many view models, and every one of them receives the
          // same cached instance.
          return (T) new FavoritesService(singletonCImpl.favoritesApiProvider.get(), singletonCImpl.userServiceProvider.get());

          case 32: // ro.telnotor.common.api.endpoints.FavoritesApi 
          return (T) new FavoritesApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 33: // ro.telnotor.common.services.ContactUsService 
          // ContactUsService is shared by ContactUsViewModel and DeleteAccountViewModel.
          return (T) new ContactUsService(singletonCImpl.contactUsApiProvider.get(), singletonCImpl.userServiceProvider.get());

          case 34: // ro.telnotor.common.api.endpoints.ContactUsApi 
          return (T) new ContactUsApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 35: // ro.telnotor.common.services.DashboardService 
          // DashboardService, unlike most services here, takes only its endpoint and no
          // UserService.
          return (T) new DashboardService(singletonCImpl.dashboardApiProvider.get());

          case 36: // ro.telnotor.common.api.endpoints.DashboardApi 
          return (T) new DashboardApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 37: // ro.telnotor.common.services.ShowsService 
          // ShowsService takes only its endpoint, so building it never builds UserService.
          return (T) new ShowsService(singletonCImpl.showsApiProvider.get());

          case 38: // ro.telnotor.common.api.endpoints.ShowsApi 
          return (T) new ShowsApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 39: // ro.telnotor.common.services.MessagesCenterService 
          // MessagesCenterService takes its endpoint and UserService.
          return (T) new MessagesCenterService(singletonCImpl.messagesCenterApiProvider.get(), singletonCImpl.userServiceProvider.get());

          case 40: // ro.telnotor.common.api.endpoints.MessagesCenterApi 
          return (T) new MessagesCenterApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 41: // net.zenvevik.frameplayer.player.LocalStreamPlayer 
          // LocalStreamPlayer comes from AppModule's factory, given the application Context.
          return (T) AppModule_LocalStreamPlayerFactory.localStreamPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 42: // ro.telnotor.common.services.NewsletterService 
          // NewsletterService takes its endpoint and UserService.
          return (T) new NewsletterService(singletonCImpl.newsletterApiProvider.get(), singletonCImpl.userServiceProvider.get());

          case 43: // ro.telnotor.common.api.endpoints.NewsletterApi 
          return (T) new NewsletterApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 44: // ro.telnotor.common.services.PopupMessageService 
          // PopupMessageService wraps only its endpoint.
          return (T) new PopupMessageService(singletonCImpl.popupMessageApiProvider.get());

          case 45: // ro.telnotor.common.api.endpoints.PopupMessageApi 
          return (T) new PopupMessageApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 46: // ro.telnotor.common.services.NewsService 
          // NewsService wraps only its endpoint.
          return (T) new NewsService(singletonCImpl.newsApiProvider.get());

          case 47: // ro.telnotor.common.api.endpoints.NewsApi 
          return (T) new NewsApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 48: // ro.telnotor.common.services.OnboardingService 
          // OnboardingService wraps only its endpoint.
          return (T) new OnboardingService(singletonCImpl.onboardingApiProvider.get());

          case 49: // ro.telnotor.common.api.endpoints.OnboardingApi 
          return (T) new OnboardingApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 50: // ro.telnotor.common.services.PreferencesService 
          // PreferencesService wraps only its endpoint.
          return (T) new PreferencesService(singletonCImpl.preferencesApiProvider.get());

          case 51: // ro.telnotor.common.api.endpoints.PreferencesApi 
          return (T) new PreferencesApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 52: // ro.telnotor.common.services.SearchService 
          // SearchService wraps only its endpoint.
          return (T) new SearchService(singletonCImpl.searchApiProvider.get());

          case 53: // ro.telnotor.common.api.endpoints.SearchApi 
          return (T) new SearchApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 54: // ro.telnotor.common.services.ProfileService 
          // ProfileService reads UserApi (9), which is shared with UserService, plus TvApi (55).
          return (T) new ProfileService(singletonCImpl.userApiProvider.get(), singletonCImpl.tvApiProvider.get());

          case 55: // ro.telnotor.common.api.endpoints.TvApi 
          return (T) new TvApi(singletonCImpl.telnoTorApiClientProvider.get());

          case 56: // ro.telnotor.common.services.billing.GmsBillingService 
          // GmsBillingService takes OrdersApi, AppStorage and UserService. AppStorage is fetched
          // before UserService, so on a cold start id 5 is built before the UserService chain.
          return (T) new GmsBillingService(singletonCImpl.ordersApiProvider.get(), singletonCImpl.appStorageProvider.get(), singletonCImpl.userServiceProvider.get());

          case 57: // ro.telnotor.common.api.endpoints.OrdersApi 
          return (T) new OrdersApi(singletonCImpl.telnoTorApiClientProvider.get());

          // Reached only if a field is given an id with no case. The root assigns ids 0 to 57, and
          // every one of them has a case above.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builds an ActivityRetainedCImpl under this root. A SavedStateHandleHolder must be supplied,
  // otherwise build() throws.
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder throws a NullPointerException here, at the caller.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      // Throws an IllegalStateException when savedStateHandleHolder(...) was never called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Child of the root that lives across activity recreation. It owns only the retained lifecycle
  // and hands out activity builders that carry both the root and this component.
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so each retained component has exactly one
     * ActivityRetainedLifecycle, while two retained components have two.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // The holder is passed on, but the only provider created here is the lifecycle, built from a
      // no-argument factory.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each activity builder carries this retained component, so view models built under any
      // activity of this component attach to it.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the cached lifecycle. The first call creates it through case 0 of the nested
      // SwitchingProvider.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same dispatch scheme as the root's SwitchingProvider, but scoped to this component and
     * holding a single binding.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from a static factory that takes no arguments. Uniqueness per
          // component comes from the DoubleCheck wrapper.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Only id 0 is assigned in this component, so any other id ends here.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Builds a ServiceCImpl for a given Service. The Service is mandatory, and build() throws
  // without it.
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // A null Service throws a NullPointerException here rather than at build().
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      // Throws an IllegalStateException if service(...) was not called before build().
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Service-level component. It defines no providers of its own and exists to inject services from
  // the root's singletons.
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectPushMessagingService(PushMessagingService pushMessagingService) {
      // Entry point for PushMessagingService member injection; the work is done in
      // injectPushMessagingService2.
      injectPushMessagingService2(pushMessagingService);
    }

    /**
     * Injects plain objects via get(), not Lazy wrappers, so injecting the service builds
     * UserService (and its chain) on the spot if it does not yet exist. NotificationsService is
     * then already cached because UserService depended on it, so the second get() does no new
     * work.
     */
    private PushMessagingService injectPushMessagingService2(PushMessagingService instance) {
      PushMessagingService_MembersInjector.injectUserService(instance, singletonCImpl.userServiceProvider.get());
      PushMessagingService_MembersInjector.injectNotificationsService(instance, singletonCImpl.notificationsServiceProvider.get());
      return instance;
    }
  }

  // Builds a ViewWithFragmentCImpl. It carries all four ancestor components and requires a View
  // before build().
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null View throws a NullPointerException here.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      // Throws an IllegalStateException when no View was supplied.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Component for a view inside a fragment. It defines no bindings; it stores its four ancestors,
  // so anything it resolves comes from them.
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Builds a FragmentCImpl under a given activity. A Fragment must be supplied, otherwise build()
  // throws.
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null Fragment throws a NullPointerException at this call.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      // Throws an IllegalStateException when fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Fragment-level component with no bindings of its own. It reuses the activity's view model
  // factory and can start view-with-fragment builders.
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the parent activity, so a fragment's view models use the same key map and are
      // built under the same retained component as the activity's. Both therefore see the same
      // root singletons.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment plus every ancestor, so the resulting view component sits under this
      // fragment.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Builds a ViewCImpl directly under an activity, with no fragment in between. A View is
  // required.
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // A null View throws a NullPointerException at this point.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      // Throws an IllegalStateException if view(...) was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Component for a view attached straight to an activity. It holds its three ancestors and
  // defines no bindings.
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Builds an ActivityCImpl. It carries the root and the retained component and requires an
  // Activity.
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null Activity throws a NullPointerException here.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      // Throws an IllegalStateException when activity(...) was not called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Activity-level component. It injects MainActivity and SharedAccountActivity, supplies the view
  // model keys and factory, and starts fragment, view and view model builders.
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Entry point for MainActivity member injection; the work is done in injectMainActivity2.
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectSharedAccountActivity(SharedAccountActivity sharedAccountActivity) {
      // Entry point for SharedAccountActivity member injection; the work is done in
      // injectSharedAccountActivity2.
      injectSharedAccountActivity2(sharedAccountActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the set of view model keys with a new ViewModelCBuilder tied to this activity's
      // retained component. The factory can then build a fresh ViewModelCImpl for each view model
      // it is asked to create.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Holds 35 entries, one per view model, and matches the keys in getHiltViewModelMap. The
      // keys are class-name strings, and LazyClassKeyMap lets callers look them up by Class.
      // Guava's build() throws on duplicate keys, so two entries for the same view model would
      // fail here. A new view model needs an entry both here and in getHiltViewModelMap.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(35).put(TelnoTorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TelnoTorViewModel_HiltModules.KeyModule.provide()).put(CategoryShowsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CategoryShowsViewModel_HiltModules.KeyModule.provide()).put(ComingSoonViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ComingSoonViewModel_HiltModules.KeyModule.provide()).put(ContactUsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ContactUsViewModel_HiltModules.KeyModule.provide()).put(DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DashboardViewModel_HiltModules.KeyModule.provide()).put(DeleteAccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeleteAccountViewModel_HiltModules.KeyModule.provide()).put(EmailValidationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EmailValidationViewModel_HiltModules.KeyModule.provide()).put(EpisodePreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EpisodePreviewViewModel_HiltModules.KeyModule.provide()).put(ExploreViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExploreViewModel_HiltModules.KeyModule.provide()).put(FavoritesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FavoritesViewModel_HiltModules.KeyModule.provide()).put(FocusSatLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FocusSatLoginViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(LiveViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LiveViewModel_HiltModules.KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide()).put(MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainActivityViewModel_HiltModules.KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide()).put(MessageCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MessageCenterViewModel_HiltModules.KeyModule.provide()).put(MoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MoreViewModel_HiltModules.KeyModule.provide()).put(NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewsViewModel_HiltModules.KeyModule.provide()).put(OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnboardingViewModel_HiltModules.KeyModule.provide()).put(OrangeLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrangeLoginViewModel_HiltModules.KeyModule.provide()).put(PreferencesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PreferencesViewModel_HiltModules.KeyModule.provide()).put(ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProfileViewModel_HiltModules.KeyModule.provide()).put(RegisterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RegisterViewModel_HiltModules.KeyModule.provide()).put(ResetPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ResetPasswordViewModel_HiltModules.KeyModule.provide()).put(ScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScheduleViewModel_HiltModules.KeyModule.provide()).put(SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchViewModel_HiltModules.KeyModule.provide()).put(ServiceCodeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ServiceCodeViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(ShowDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ShowDetailsViewModel_HiltModules.KeyModule.provide()).put(ShowPreviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ShowPreviewViewModel_HiltModules.KeyModule.provide()).put(SubscribeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SubscribeViewModel_HiltModules.KeyModule.provide()).put(TvAuthorizationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TvAuthorizationViewModel_HiltModules.KeyModule.provide()).put(UpdatePasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UpdatePasswordViewModel_HiltModules.KeyModule.provide()).put(VideoPlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VideoPlayerViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder on each call. The caller must set both the SavedStateHandle and the
      // ViewModelLifecycle before build().
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment builder carries this activity and its ancestors.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Each view builder carries this activity and its ancestors.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Injects the objects eagerly via get(). Injecting the first MainActivity therefore builds the
     * consent manager and, if mainPlayer() has not run yet, JWPlayerAdapter and AntenaPlayer.
     * Later activities receive the same cached objects.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectConsentManager(instance, singletonCImpl.oneTrustConsentManagerProvider.get());
      MainActivity_MembersInjector.injectMainPlayer(instance, singletonCImpl.provideMainPlayerProvider.get());
      return instance;
    }

    /**
     * UserTokenProvider is fetched before UserService. On a cold start this builds AppStorage and
     * UserTokenProvider first, and the UserService build that follows reuses both.
     */
    private SharedAccountActivity injectSharedAccountActivity2(SharedAccountActivity instance) {
      SharedAccountActivity_MembersInjector.injectUserTokenProvider(instance, singletonCImpl.userTokenProvider.get());
      SharedAccountActivity_MembersInjector.injectUserService(instance, singletonCImpl.userServiceProvider.get());
      return instance;
    }
  }

  // Builds a ViewModelCImpl for one view model request. It needs both a SavedStateHandle and a
  // ViewModelLifecycle, which may be set in either order.
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle throws a NullPointerException here.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // A null lifecycle throws a NullPointerException here.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      // Both checks run before construction, so a missing handle fails first, even when the
      // lifecycle is also missing.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Created once per view model request. Its providers are not DoubleCheck-wrapped, so each get()
  // constructs a new view model. Any reuse across configuration changes is up to the caller that
  // stores the result.
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * One provider field per view model, 35 in all, assigned with ids 0 to 34. Every one reads its
     * dependencies from the root's cached providers.
     */
    Provider<TelnoTorViewModel> telnoTorViewModelProvider;

    Provider<CategoryShowsViewModel> categoryShowsViewModelProvider;

    Provider<ComingSoonViewModel> comingSoonViewModelProvider;

    Provider<ContactUsViewModel> contactUsViewModelProvider;

    Provider<DashboardViewModel> dashboardViewModelProvider;

    Provider<DeleteAccountViewModel> deleteAccountViewModelProvider;

    Provider<EmailValidationViewModel> emailValidationViewModelProvider;

    Provider<EpisodePreviewViewModel> episodePreviewViewModelProvider;

    Provider<ExploreViewModel> exploreViewModelProvider;

    Provider<FavoritesViewModel> favoritesViewModelProvider;

    Provider<FocusSatLoginViewModel> focusSatLoginViewModelProvider;

    Provider<HomeViewModel> homeViewModelProvider;

    Provider<LiveViewModel> liveViewModelProvider;

    Provider<LoginViewModel> loginViewModelProvider;

    Provider<MainActivityViewModel> mainActivityViewModelProvider;

    Provider<MainViewModel> mainViewModelProvider;

    Provider<MessageCenterViewModel> messageCenterViewModelProvider;

    Provider<MoreViewModel> moreViewModelProvider;

    Provider<NewsViewModel> newsViewModelProvider;

    Provider<OnboardingViewModel> onboardingViewModelProvider;

    Provider<OrangeLoginViewModel> orangeLoginViewModelProvider;

    Provider<PreferencesViewModel> preferencesViewModelProvider;

    Provider<ProfileViewModel> profileViewModelProvider;

    Provider<RegisterViewModel> registerViewModelProvider;

    Provider<ResetPasswordViewModel> resetPasswordViewModelProvider;

    Provider<ScheduleViewModel> scheduleViewModelProvider;

    Provider<SearchViewModel> searchViewModelProvider;

    Provider<ServiceCodeViewModel> serviceCodeViewModelProvider;

    Provider<SettingsViewModel> settingsViewModelProvider;

    Provider<ShowDetailsViewModel> showDetailsViewModelProvider;

    Provider<ShowPreviewViewModel> showPreviewViewModelProvider;

    Provider<SubscribeViewModel> subscribeViewModelProvider;

    Provider<TvAuthorizationViewModel> tvAuthorizationViewModelProvider;

    Provider<UpdatePasswordViewModel> updatePasswordViewModelProvider;

    Provider<VideoPlayerViewModel> videoPlayerViewModelProvider;

    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Both methods only create providers and build no view models, so constructing this
      // component stays cheap regardless of how heavy any single view model is.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The diamond takes its type argument from the field, so each field's type and the id it
      // receives must agree with the case that id selects.
      this.telnoTorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.categoryShowsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.comingSoonViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.contactUsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.dashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.deleteAccountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.emailValidationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.episodePreviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.exploreViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.favoritesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.focusSatLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.liveViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.mainActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.messageCenterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.moreViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.newsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.onboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.orangeLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.preferencesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.registerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.resetPasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Assigns ids 25 to 34, the rest of the view model providers. It keeps the same field-to-id
      // pairing scheme as the method above.
      this.scheduleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.serviceCodeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.showDetailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.showPreviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.subscribeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.tvAuthorizationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.updatePasswordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.videoPlayerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Uses the same 35 class-name keys as getViewModelKeys. The raw (Provider) cast is needed
      // because Java generics are invariant: a Provider<TelnoTorViewModel> is not a
      // Provider<ViewModel>. Each provider still returns a ViewModel subclass. The map is rebuilt
      // on every call, but it holds this component's provider fields, so no view model is built
      // until one is asked for.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(35).put(TelnoTorViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) telnoTorViewModelProvider)).put(CategoryShowsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) categoryShowsViewModelProvider)).put(ComingSoonViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) comingSoonViewModelProvider)).put(ContactUsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) contactUsViewModelProvider)).put(DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dashboardViewModelProvider)).put(DeleteAccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deleteAccountViewModelProvider)).put(EmailValidationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) emailValidationViewModelProvider)).put(EpisodePreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) episodePreviewViewModelProvider)).put(ExploreViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) exploreViewModelProvider)).put(FavoritesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) favoritesViewModelProvider)).put(FocusSatLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) focusSatLoginViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(LiveViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) liveViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainActivityViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MessageCenterViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) messageCenterViewModelProvider)).put(MoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) moreViewModelProvider)).put(NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) newsViewModelProvider)).put(OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onboardingViewModelProvider)).put(OrangeLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) orangeLoginViewModelProvider)).put(PreferencesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) preferencesViewModelProvider)).put(ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) profileViewModelProvider)).put(RegisterViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) registerViewModelProvider)).put(ResetPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) resetPasswordViewModelProvider)).put(ScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) scheduleViewModelProvider)).put(SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) searchViewModelProvider)).put(ServiceCodeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) serviceCodeViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(ShowDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) showDetailsViewModelProvider)).put(ShowPreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) showPreviewViewModelProvider)).put(SubscribeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) subscribeViewModelProvider)).put(TvAuthorizationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) tvAuthorizationViewModelProvider)).put(UpdatePasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) updatePasswordViewModelProvider)).put(VideoPlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) videoPlayerViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Returns an empty map, so a lookup for any assisted view model factory in this component
      // finds nothing.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Dispatches view model construction by id, in the same way as the root's SwitchingProvider,
     * but with no caching wrapper: every get() returns a new instance.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ro.telnotor.app.ui.TelnoTorViewModel 
          // Building the first TelnoTorViewModel forces PlaybackAccessService (20) and
          // everything behind it. That includes the player and the channel and video services, so
          // the first creation can be far heavier than later ones.
          return (T) new TelnoTorViewModel(singletonCImpl.appNavControllerProvider.get(), singletonCImpl.analyticsServiceProvider.get(), singletonCImpl.userServiceProvider.get(), singletonCImpl.versionServiceProvider.get(), singletonCImpl.playbackAccessServiceProvider.get(), singletonCImpl.subscriptionStatusServiceProvider.get(), singletonCImpl.provideMainPlayerProvider.get());

          case 1: // ro.telnotor.app.ui.home.explore.category.CategoryShowsViewModel 
          // Gets the Context, ExploreService and UserService. A cold first build brings up the
          // endpoint chain but not the player.
          return (T) new CategoryShowsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.exploreServiceProvider.get(), singletonCImpl.userServiceProvider.get());

          case 2: // ro.telnotor.app.ui.news.ComingSoonViewModel 
          // Needs ComingSoonService, UserService and FavoritesService, all cached singletons
          // shared with other view models.
          return (T) new ComingSoonViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.comingSoonServiceProvider.get(), singletonCImpl.userServiceProvider.get(), singletonCImpl.favoritesServiceProvider.get());

          case 3: // ro.telnotor.app.ui.contactus.ContactUsViewModel 
          // Takes UserService first and ContactUsService second; the argument order must follow
          // the constructor.
          return (T) new ContactUsViewModel(singletonCImpl.userServiceProvider.get(), singletonCImpl.contactUsServiceProvider.get());

          case 4: // ro.telnotor.app.ui.home.dashboard.DashboardViewModel 
          // Nine arguments. Example of a cold first build: VideosService (25) pulls in
          // AntenaPlayer (14) and JWPlayerAdapter (12), ChannelsService (23) and
          // MessagesCenterService (39) reuse the cached UserService, and LocalStreamPlayer (41) is
          // built on its own.
          return (T) new DashboardViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.dashboardServiceProvider.get(), singletonCImpl.videosServiceProvider.get(), singletonCImpl.favoritesServiceProvider.get(), singletonCImpl.userServiceProvider.get(), singletonCImpl.showsServiceProvider.get(), singletonCImpl.messagesCenterServiceProvider.get(), singletonCImpl.channelsServiceProvider.get(), singletonCImpl.localStreamPlayerProvider.get());

          case 5: // ro.telnotor.app.ui.profile.delete.DeleteAccountViewModel 
          // Shares ContactUsService with ContactUsViewModel.
          return (T) new DeleteAccountViewModel(singletonCImpl.contactUsServiceProvider.get(), singletonCImpl.userServiceProvider.get());

          case 6: // ro.telnotor.app.ui.auth.emailvalidation.EmailValidationViewModel 
          // Depends on UserService alone.
          return (T) new EmailValidationViewModel(singletonCImpl.userServiceProvider.get());

          case 7: // ro.telnotor.app.ui.preview.EpisodePreviewViewModel 
          // VideosService makes this view model's first build also create the main player chain.
          return (T) new EpisodePreviewViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.videosServiceProvider.get(), singletonCImpl.showsServiceProvider.get(), singletonCImpl.userServiceProvider.get());

          case 8: // ro.telnotor.app.ui.home.explore.ExploreViewModel 
          // Seven arguments, including both VideosService, with its main player, and the separate
          // LocalStreamPlayer.
          return (T) new ExploreViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.exploreServiceProvider.get(), singletonCImpl.showsServiceProvider.get(), singletonCImpl.videosServiceProvider.get(), singletonCImpl.favoritesServiceProvider.get(), singletonCImpl.channelsServiceProvider.get(), singletonCImpl.localStreamPlayerProvider.get());

          case 9: // ro.telnotor.app.ui.favorites.FavoritesViewModel 
          // Needs UserService and FavoritesService.
          return (T) new FavoritesViewModel(singletonCImpl.userServiceProvider.get(), singletonCImpl.favoritesServiceProvider.get());

          case 10: // ro.telnotor.app.ui.auth.focussat.FocusSatLoginViewModel 
          // Depends on UserService alone.
          return (T) new FocusSatLoginViewModel(singletonCImpl.userServiceProvider.get());

          case 11: // ro.telnotor.app.ui.home.HomeViewModel 
          // Needs the Context, UserService and ExploreService.
          return (T) new HomeViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userServiceProvider.get(), singletonCImpl.exploreServiceProvider.get());

          case 12: // ro.telnotor.app.ui.live.LiveViewModel 
          // Besides its own services, it pulls in PlaybackAccessService (20), whose nine
          // dependencies include the main player and the consent manager, so a first LiveViewModel
          // can build most of the root graph.
          return (T) new LiveViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.dashboardServiceProvider.get(), singletonCImpl.channelsServiceProvider.get(), singletonCImpl.userServiceProvider.get(), singletonCImpl.favoritesServiceProvider.get(), singletonCImpl.playbackAccessServiceProvider.get(), singletonCImpl.subscriptionStatusServiceProvider.get(), singletonCImpl.provideMainPlayerProvider.get());

          case 13: // ro.telnotor.app.ui.auth.login.LoginViewModel 
          // Depends on UserService alone.
          return (T) new LoginViewModel(singletonCImpl.userServiceProvider.get());

          case 14: // ro.telnotor.app.ui.MainActivityViewModel 
          // Needs UserService and NotificationsService; the latter is already cached once
          // UserService exists.
          return (T) new MainActivityViewModel(singletonCImpl.userServiceProvider.get(), singletonCImpl.notificationsServiceProvider.get());

          case 15: // ro.telnotor.app.ui.MainViewModel 
          // Uses the shared AppNavController along with the newsletter, notifications, popup and
          // user services.
          return (T) new MainViewModel(singletonCImpl.appNavControllerProvider.get(), singletonCImpl.newsletterServiceProvider.get(), singletonCImpl.notificationsServiceProvider.get(), singletonCImpl.popupMessageServiceProvider.get(), singletonCImpl.userServiceProvider.get());

          case 16: // ro.telnotor.app.ui.messagecenter.MessageCenterViewModel 
          // Needs MessagesCenterService and UserService.
          return (T) new MessageCenterViewModel(singletonCImpl.messagesCenterServiceProvider.get(), singletonCImpl.userServiceProvider.get());

          case 17: // ro.telnotor.app.ui.profile.more.MoreViewModel 
          // Shares the AppNavController instance with TelnoTorViewModel and MainViewModel.
          return (T) new MoreViewModel(singletonCImpl.userServiceProvider.get(), singletonCImpl.appNavControllerProvider.get());

          case 18: // ro.telnotor.app.ui.news.NewsViewModel 
          // Needs NewsService, FavoritesService and UserService.
          return (T) new NewsViewModel(singletonCImpl.newsServiceProvider.get(), singletonCImpl.favoritesServiceProvider.get(), singletonCImpl.userServiceProvider.get());

          case 19: // ro.telnotor.app.ui.onboarding.OnboardingViewModel 
          // Needs OnboardingService and UserService.
          return (T) new OnboardingViewModel(singletonCImpl.onboardingServiceProvider.get(), singletonCImpl.userServiceProvider.get());

          case 20: // ro.telnotor.app.ui.auth.login.orange.OrangeLoginViewModel 
          // Depends on UserService alone.
          return (T) new OrangeLoginViewModel(singletonCImpl.userServiceProvider.get());

          case 21: // ro.telnotor.app.ui.preferences.PreferencesViewModel 
          // Needs UserService and PreferencesService.
          return (T) new PreferencesViewModel(singletonCImpl.userServiceProvider.get(), singletonCImpl.preferencesServiceProvider.get());

          case 22: // ro.telnotor.app.ui.profile.ProfileViewModel 
          // Depends on UserService alone.
          return (T) new ProfileViewModel(singletonCImpl.userServiceProvider.get());

          case 23: // ro.telnotor.app.ui.auth.register.RegisterViewModel 
          // Depends on UserService alone.
          return (T) new RegisterViewModel(singletonCImpl.userServiceProvider.get());

          case 24: // ro.telnotor.app.ui.auth.resetPassword.ResetPasswordViewModel 
          // Depends on UserService alone.
          return (T) new ResetPasswordViewModel(singletonCImpl.userServiceProvider.get());

          case 25: // ro.telnotor.app.ui.live.schedule.ScheduleViewModel 
          // Needs the Context, ChannelsService and UserService.
          return (T) new ScheduleViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.channelsServiceProvider.get(), singletonCImpl.userServiceProvider.get());

          case 26: // ro.telnotor.app.ui.search.SearchViewModel 
          // Needs SearchService, UserService and FavoritesService.
          return (T) new SearchViewModel(singletonCImpl.searchServiceProvider.get(), singletonCImpl.userServiceProvider.get(), singletonCImpl.favoritesServiceProvider.get());

          case 27: // ro.telnotor.app.ui.profile.servicecode.ServiceCodeViewModel 
          // ProfileService reuses the UserApi that UserService holds.
          return (T) new ServiceCodeViewModel(singletonCImpl.userServiceProvider.get(), singletonCImpl.profileServiceProvider.get());

          case 28: // ro.telnotor.app.ui.profile.settings.SettingsViewModel 
          // Needs only NotificationsService. Trace of a cold build: NotificationsService (10)
          // builds NotificationsApi (11), TelnoTorApiClient (3), OkHttpClient (1),
          // UserTokenProvider (4) and AppStorage (5), but never UserService.
          return (T) new SettingsViewModel(singletonCImpl.notificationsServiceProvider.get());

          case 29: // ro.telnotor.app.ui.showdetails.ShowDetailsViewModel 
          // Takes LocalStreamPlayer and, through VideosService, the main AntenaPlayer.
          return (T) new ShowDetailsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.showsServiceProvider.get(), singletonCImpl.videosServiceProvider.get(), singletonCImpl.favoritesServiceProvider.get(), singletonCImpl.userServiceProvider.get(), singletonCImpl.localStreamPlayerProvider.get());

          case 30: // ro.telnotor.app.ui.preview.ShowPreviewViewModel 
          // Needs the Context, ShowsService, UserService and FavoritesService.
          return (T) new ShowPreviewViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.showsServiceProvider.get(), singletonCImpl.userServiceProvider.get(), singletonCImpl.favoritesServiceProvider.get());

          case 31: // ro.telnotor.app.ui.subscribe.SubscribeViewModel 
          // The only view model that uses GmsBillingService, so this is where billing first gets
          // built.
          return (T) new SubscribeViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.gmsBillingServiceProvider.get());

          case 32: // ro.telnotor.app.ui.profile.tvauthorization.TvAuthorizationViewModel 
          // Needs only ProfileService, which brings in UserApi and TvApi but not UserService.
          return (T) new TvAuthorizationViewModel(singletonCImpl.profileServiceProvider.get());

          case 33: // ro.telnotor.app.ui.updatepassword.UpdatePasswordViewModel 
          // Depends on UserService alone.
          return (T) new UpdatePasswordViewModel(singletonCImpl.userServiceProvider.get());

          case 34: // ro.telnotor.app.ui.player.VideoPlayerViewModel 
          // The Context is the fourth argument here, not the first as in most cases, matching this
          // constructor's parameter order. Like LiveViewModel, it pulls in PlaybackAccessService
          // and so most of the graph.
          return (T) new VideoPlayerViewModel(singletonCImpl.userServiceProvider.get(), singletonCImpl.playbackAccessServiceProvider.get(), singletonCImpl.subscriptionStatusServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.videosServiceProvider.get(), singletonCImpl.showsServiceProvider.get(), singletonCImpl.favoritesServiceProvider.get(), singletonCImpl.analyticsServiceProvider.get(), singletonCImpl.provideMainPlayerProvider.get());

          // Only ids 0 to 34 are assigned in this component, so this line runs only if a field is
          // given an id with no matching case.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
