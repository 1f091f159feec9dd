/*
 * Declares the Dagger component tree that Hilt uses for the app, with SingletonC as its root. Each
 * nested builder module names one subcomponent, which makes that subcomponent a child of whatever
 * component installs the module. The resulting tree is: SingletonC over ActivityRetainedC and
 * ServiceC; ActivityRetainedC over ActivityC and ViewModelC; ActivityC over FragmentC and ViewC;
 * FragmentC over ViewWithFragmentC. Each subcomponent's Builder extends a Hilt builder interface,
 * and a @Binds exposes it under that interface, so Hilt's component managers reach a child through
 * the entry-point interfaces its parent implements. A child sees every binding of its ancestors,
 * but a parent never sees a child's bindings.
 */
package ro.telnotor.app;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import ro.telnotor.app.di.MainPlayerEntryPoint;
import ro.telnotor.app.di.PlayerModule;
import ro.telnotor.app.services.PushMessagingService_GeneratedInjector;
import ro.telnotor.app.ui.TelnoTorViewModel_HiltModules;
import ro.telnotor.app.ui.MainActivityViewModel_HiltModules;
import ro.telnotor.app.ui.MainActivity_GeneratedInjector;
import ro.telnotor.app.ui.MainViewModel_HiltModules;
import ro.telnotor.app.ui.auth.emailvalidation.EmailValidationViewModel_HiltModules;
import ro.telnotor.app.ui.auth.focussat.FocusSatLoginViewModel_HiltModules;
import ro.telnotor.app.ui.auth.login.LoginViewModel_HiltModules;
import ro.telnotor.app.ui.auth.login.orange.OrangeLoginViewModel_HiltModules;
import ro.telnotor.app.ui.auth.register.RegisterViewModel_HiltModules;
import ro.telnotor.app.ui.auth.resetPassword.ResetPasswordViewModel_HiltModules;
import ro.telnotor.app.ui.contactus.ContactUsViewModel_HiltModules;
import ro.telnotor.app.ui.favorites.FavoritesViewModel_HiltModules;
import ro.telnotor.app.ui.home.HomeViewModel_HiltModules;
import ro.telnotor.app.ui.home.dashboard.DashboardViewModel_HiltModules;
import ro.telnotor.app.ui.home.explore.ExploreViewModel_HiltModules;
import ro.telnotor.app.ui.home.explore.category.CategoryShowsViewModel_HiltModules;
import ro.telnotor.app.ui.live.LiveViewModel_HiltModules;
import ro.telnotor.app.ui.live.schedule.ScheduleViewModel_HiltModules;
import ro.telnotor.app.ui.messagecenter.MessageCenterViewModel_HiltModules;
import ro.telnotor.app.ui.news.ComingSoonViewModel_HiltModules;
import ro.telnotor.app.ui.news.NewsViewModel_HiltModules;
import ro.telnotor.app.ui.onboarding.OnboardingViewModel_HiltModules;
import ro.telnotor.app.ui.player.VideoPlayerViewModel_HiltModules;
import ro.telnotor.app.ui.preferences.PreferencesViewModel_HiltModules;
import ro.telnotor.app.ui.preview.EpisodePreviewViewModel_HiltModules;
import ro.telnotor.app.ui.preview.ShowPreviewViewModel_HiltModules;
import ro.telnotor.app.ui.profile.ProfileViewModel_HiltModules;
import ro.telnotor.app.ui.profile.delete.DeleteAccountViewModel_HiltModules;
import ro.telnotor.app.ui.profile.more.MoreViewModel_HiltModules;
import ro.telnotor.app.ui.profile.servicecode.ServiceCodeViewModel_HiltModules;
import ro.telnotor.app.ui.profile.settings.SettingsViewModel_HiltModules;
import ro.telnotor.app.ui.profile.tvauthorization.TvAuthorizationViewModel_HiltModules;
import ro.telnotor.app.ui.search.SearchViewModel_HiltModules;
import ro.telnotor.app.ui.sharedaccount.SharedAccountActivity_GeneratedInjector;
import ro.telnotor.app.ui.showdetails.ShowDetailsViewModel_HiltModules;
import ro.telnotor.app.ui.subscribe.SubscribeViewModel_HiltModules;
import ro.telnotor.app.ui.updatepassword.UpdatePasswordViewModel_HiltModules;
import ro.telnotor.common.api.ApiModule;
import ro.telnotor.common.services.consent.ConsentModule;

public final class App_HiltComponents {
  /**
   * The private constructor keeps this class from being instantiated elsewhere; it only groups the
   * nested declarations.
   */
  private App_HiltComponents() {
  }

  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, so FragmentC is built as a child of the activity component and sees
   * its bindings.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed by ActivityC, so ViewC sits beside FragmentC rather than under it and sees no
   * fragment bindings.
   */
  @dagger.Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so ViewModelC sees retained-level and application bindings but
   * nothing bound only in ActivityC.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so each ActivityC is created as a child of the retained
   * component.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC; the retained component it attaches parents both ActivityC and
   * ViewModelC.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, so ServiceC sees only application-level bindings.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Child of ActivityRetainedC holding one BindsModule for each of the 35 listed ViewModels, plus
   * Hilt's ViewModel factory module. Each of those same 35 ViewModels also has a KeyModule in
   * ActivityRetainedC, so adding or removing a ViewModel means editing both lists.
   * ViewModelFactoriesEntryPoint lets Hilt's ViewModel factory read the ViewModel bindings from a
   * built instance of this component.
   */
  @Subcomponent(
      modules = {
          TelnoTorViewModel_HiltModules.BindsModule.class,
          CategoryShowsViewModel_HiltModules.BindsModule.class,
          ComingSoonViewModel_HiltModules.BindsModule.class,
          ContactUsViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          DeleteAccountViewModel_HiltModules.BindsModule.class,
          EmailValidationViewModel_HiltModules.BindsModule.class,
          EpisodePreviewViewModel_HiltModules.BindsModule.class,
          ExploreViewModel_HiltModules.BindsModule.class,
          FavoritesViewModel_HiltModules.BindsModule.class,
          FocusSatLoginViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LiveViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainActivityViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MessageCenterViewModel_HiltModules.BindsModule.class,
          MoreViewModel_HiltModules.BindsModule.class,
          NewsViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          OrangeLoginViewModel_HiltModules.BindsModule.class,
          PreferencesViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          RegisterViewModel_HiltModules.BindsModule.class,
          ResetPasswordViewModel_HiltModules.BindsModule.class,
          ScheduleViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          ServiceCodeViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          ShowDetailsViewModel_HiltModules.BindsModule.class,
          ShowPreviewViewModel_HiltModules.BindsModule.class,
          SubscribeViewModel_HiltModules.BindsModule.class,
          TvAuthorizationViewModel_HiltModules.BindsModule.class,
          UpdatePasswordViewModel_HiltModules.BindsModule.class,
          VideoPlayerViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // ViewModelCBuilderModule exposes this as ViewModelComponentBuilder; every subcomponent below
    // has a matching Builder bound in its own builder module.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC that installs FragmentCBuilderModule and ViewCBuilderModule, which
   * makes it the parent of FragmentC and ViewC. The MainActivity and SharedAccountActivity
   * injector interfaces give it the methods that fill those activities. The entry-point interfaces
   * hand Hilt's managers the fragment and view builders and the default ViewModel factories.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent,
      MainActivity_GeneratedInjector, SharedAccountActivity_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of SingletonC that Hilt keeps across an activity's configuration changes, while each
   * ActivityC under it is rebuilt. It parents ActivityC and ViewModelC and installs the KeyModule
   * for each of the 35 ViewModels, along with the lifecycle and SavedStateHandle modules. This is
   * why the ViewModels outlive a recreated activity.
   */
  @Subcomponent(
      modules = {
          TelnoTorViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          CategoryShowsViewModel_HiltModules.KeyModule.class,
          ComingSoonViewModel_HiltModules.KeyModule.class,
          ContactUsViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          DeleteAccountViewModel_HiltModules.KeyModule.class,
          EmailValidationViewModel_HiltModules.KeyModule.class,
          EpisodePreviewViewModel_HiltModules.KeyModule.class,
          ExploreViewModel_HiltModules.KeyModule.class,
          FavoritesViewModel_HiltModules.KeyModule.class,
          FocusSatLoginViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LiveViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainActivityViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MessageCenterViewModel_HiltModules.KeyModule.class,
          MoreViewModel_HiltModules.KeyModule.class,
          NewsViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          OrangeLoginViewModel_HiltModules.KeyModule.class,
          PreferencesViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          RegisterViewModel_HiltModules.KeyModule.class,
          ResetPasswordViewModel_HiltModules.KeyModule.class,
          ScheduleViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          ServiceCodeViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          ShowDetailsViewModel_HiltModules.KeyModule.class,
          ShowPreviewViewModel_HiltModules.KeyModule.class,
          SubscribeViewModel_HiltModules.KeyModule.class,
          TvAuthorizationViewModel_HiltModules.KeyModule.class,
          UpdatePasswordViewModel_HiltModules.KeyModule.class,
          VideoPlayerViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC with no modules of its own; it only adds the inject method for
   * PushMessagingService, which therefore receives application-level bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent,
      PushMessagingService_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Child of ActivityC with no modules; views injected through it see activity bindings but,
   * unlike ViewWithFragmentC, no fragment bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApiModule.class,
          AppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          ConsentModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          PlayerModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent,
      App_GeneratedInjector, MainPlayerEntryPoint {
  }

  /**
   * Child of FragmentC with no modules, so views built through it see fragment, activity, retained
   * and application bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC that installs ViewWithFragmentCBuilderModule to parent ViewWithFragmentC.
   * Its entry points let Hilt fetch the fragment's default ViewModel factories and the builder for
   * views tied to the fragment.
   */
  @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }
}
