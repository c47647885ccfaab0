/*
 * Builds and wires the app's object graph with Dagger. The static builder collects the modules and
 * the Application, and the constructor turns each module binding into a Provider. Providers
 * wrapped in DoubleCheck hand out one instance for the life of this component: context, shared
 * preferences, config repository, both API services and the media player. The rest run their
 * module method again on every get(). Activities and fragments are injected through
 * DispatchingAndroidInjector maps keyed by class. Each per-activity subcomponent is an inner class
 * that reads the parent's providers and adds its own fragment entries and view model entries.
 */
package com.renbera.di.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.renbera.configuration.ConfigurationRepository;
import com.renbera.di.builder.ActivityBuilderModule_AnnouncementsActivity;
import com.renbera.di.builder.ActivityBuilderModule_FactsActivity;
import com.renbera.di.builder.FragmentBuilderModule_ContributeHeaderFragment;
import com.renbera.di.builder.ViewModelFactory;
import com.renbera.di.builder.ViewModelFactory_Factory;
import com.renbera.di.modules.AppConfigModule;
import com.renbera.di.modules.AppConfigModule_GetConfigRepositoryFactory;
import com.renbera.di.modules.AppModule;
import com.renbera.di.modules.AppModule_ProvideContextFactory;
import com.renbera.di.modules.AppModule_ProvidesSharedPreferencesFactory;
import com.renbera.di.modules.ChatModule;
import com.renbera.di.modules.ChatModule_GetConfigRepositoryFactory;
import com.renbera.di.modules.FactsAuthenticationModule;
import com.renbera.di.modules.FactsAuthenticationModule_GetAuthConfigurationFactory;
import com.renbera.di.modules.FactsAuthenticationModule_GetAuthStateManagerFactory;
import com.renbera.di.modules.FactsAuthenticationModule_GetAuthorizationServiceFactory;
import com.renbera.di.modules.MediaPlayerModule;
import com.renbera.di.modules.MediaPlayerModule_GetMediaPlayerFactory;
import com.renbera.di.modules.NetworkModule;
import com.renbera.di.modules.NetworkModule_ProvideAnnouncementsApiFactory;
import com.renbera.di.modules.NetworkModule_ProvideFactsAuthApiFactory;
import com.renbera.di.modules.NetworkModule_ProvideFactsAuthOkHttpClientFactory;
import com.renbera.di.modules.NetworkModule_ProvideFactsAuthRetrofitFactory;
import com.renbera.di.modules.NetworkModule_ProvideFactsOkHttpClientFactory;
import com.renbera.di.modules.NetworkModule_ProvideFactsRetrofitFactory;
import com.renbera.di.modules.NetworkModule_ProvideGradebookApiFactory;
import com.renbera.di.modules.NetworkModule_ProvideGsonFactory;
import com.renbera.di.modules.NetworkModule_ProvideHttpInterceptorFactory;
import com.renbera.di.modules.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.renbera.di.modules.announcements.AnnouncementsFragmentModule_ContributeClassAnnouncementDetailFragment;
import com.renbera.di.modules.announcements.AnnouncementsFragmentModule_ContributeClassAnnouncementsFragment;
import com.renbera.di.modules.announcements.AnnouncementsFragmentModule_ContributeSchoolAnnouncementDetailFragment;
import com.renbera.di.modules.announcements.AnnouncementsFragmentModule_ContributeSchoolAnnouncementsFragment;
import com.renbera.di.modules.gradebook.GradebookActivityModule_ContributeGradebookFragement;
import com.renbera.di.modules.responsiveweb.ResponsiveWebActivityModule_ContributeResponsiveWebFragement;
import com.renbera.general.Aware3Application;
import com.renbera.general.Aware3Application_MembersInjector;
import com.renbera.general.base.BaseActivity_MembersInjector;
import com.renbera.general.base.BaseFragment_MembersInjector;
import com.renbera.general.base.FeatureActivity_MembersInjector;
import com.renbera.general.fragments.HeaderFragment;
import com.renbera.general.viewmodels.FeatureViewModel;
import com.renbera.general.viewmodels.FeatureViewModel_Factory;
import com.renbera.helpers.Retrofit.AuthInterceptor;
import com.renbera.modules.audio.InternalMediaPlayer;
import com.renbera.modules.chat.ChatRepository;
import com.renbera.modules.factsfamily.announcements.AnnouncementsActivity;
import com.renbera.modules.factsfamily.announcements.AnnouncementsActivity_MembersInjector;
import com.renbera.modules.factsfamily.announcements.fragments.ClassAnnouncementDetailFragment;
import com.renbera.modules.factsfamily.announcements.fragments.ClassAnnouncementsFragment;
import com.renbera.modules.factsfamily.announcements.fragments.SchoolAnnouncementDetailFragment;
import com.renbera.modules.factsfamily.announcements.fragments.SchoolAnnouncementsFragment;
import com.renbera.modules.factsfamily.announcements.viewmodel.ClassAnnouncementsViewModel;
import com.renbera.modules.factsfamily.announcements.viewmodel.ClassAnnouncementsViewModel_Factory;
import com.renbera.modules.factsfamily.announcements.viewmodel.SchoolAnnouncementsViewModel;
import com.renbera.modules.factsfamily.announcements.viewmodel.SchoolAnnouncementsViewModel_Factory;
import com.renbera.modules.factsfamily.api.AnnouncementsApiService;
import com.renbera.modules.factsfamily.api.AnnouncementsApiService_Factory;
import com.renbera.modules.factsfamily.api.AuthConfiguration;
import com.renbera.modules.factsfamily.api.AuthStateManager;
import com.renbera.modules.factsfamily.api.FFAuthApi;
import com.renbera.modules.factsfamily.api.GradebookApiService;
import com.renbera.modules.factsfamily.api.GradebookApiService_Factory;
import com.renbera.modules.factsfamily.api.retrofit.AnnouncementsApi;
import com.renbera.modules.factsfamily.api.retrofit.GradebookApi;
import com.renbera.modules.factsfamily.auth.FactsActivity;
import com.renbera.modules.factsfamily.auth.viewmodel.FactsAuthViewModel;
import com.renbera.modules.factsfamily.auth.viewmodel.FactsAuthViewModel_Factory;
import com.renbera.modules.factsfamily.gradebook.GradebookActivity;
import com.renbera.modules.factsfamily.gradebook.GradebookActivity_MembersInjector;
import com.renbera.modules.factsfamily.gradebook.GradebookRepository;
import com.renbera.modules.factsfamily.gradebook.GradebookRepository_Factory;
import com.renbera.modules.factsfamily.gradebook.fragment.GradebookFragment;
import com.renbera.modules.factsfamily.gradebook.fragment.GradebookFragment_MembersInjector;
import com.renbera.modules.factsfamily.gradebook.viewmodel.GradebookViewModel;
import com.renbera.modules.factsfamily.gradebook.viewmodel.GradebookViewModel_Factory;
import com.renbera.modules.factsfamily.responsiveweb.ResponsiveWebActivity;
import com.renbera.modules.factsfamily.responsiveweb.ResponsiveWebFragment;
import com.renbera.modules.factsfamily.responsiveweb.ResponsiveWebFragment_MembersInjector;
import com.renbera.modules.factsfamily.responsiveweb.viewmodel.ResponsiveWebViewModel;
import com.renbera.modules.factsfamily.responsiveweb.viewmodel.ResponsiveWebViewModel_Factory;
import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Root component behind AppComponent, obtained only through builder(). Its fields are assigned
 * once in initialize() and read afterwards by the inner subcomponent classes through
 * DaggerAppComponent.this. Because of that, every memoized object here is shared by all activities
 * and fragments injected from this instance.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Memoized context from AppModule. Most other bindings read it, so initialize() must assign it
   * before anything else that depends on it.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Memoized SharedPreferences built from the context provider. It is read by the auth
   * interceptor, both API services, the gradebook repository, the auth view model and the
   * responsive web fragment, so all of them see one preferences object.
   */
  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  /**
   * Each get() returns a new builder. Each AnnouncementsActivity injection therefore builds its
   * own subcomponent, and with it its own fragment builder providers and view model providers.
   */
  private Provider<ActivityBuilderModule_AnnouncementsActivity.AnnouncementsActivitySubcomponent.Builder>
      announcementsActivitySubcomponentBuilderProvider;

  private Provider<ActivityBuilderModule_FactsActivity.FactsActivitySubcomponent.Builder>
      factsActivitySubcomponentBuilderProvider;

  private Provider<FragmentBuilderModule_ContributeHeaderFragment.HeaderFragmentSubcomponent.Builder>
      headerFragmentSubcomponentBuilderProvider;

  private Provider<GradebookActivitySubcomponent.Builder>
      gradebookActivitySubcomponentBuilderProvider;

  private Provider<ResponsiveWebActivitySubcomponent.Builder>
      responsiveWebActivitySubcomponentBuilderProvider;

  /**
   * Memoized configuration repository. It is shared by the feature, gradebook and responsive web
   * view models and is injected directly into feature activities.
   */
  private Provider<ConfigurationRepository> getConfigRepositoryProvider;

  /**
   * Not memoized, so each get() calls the ChatModule method again. Every view model built with it
   * can receive a different ChatRepository object unless that module method returns a shared one.
   */
  private Provider<ChatRepository> chatRepositoryProvider;

  /**
   * Unscoped, so each get() builds a new FeatureViewModel from the memoized config repository and
   * a fresh chat repository.
   */
  private Provider<FeatureViewModel> featureViewModelProvider;

  /**
   * The three auth providers are unscoped. Each get() calls the FactsAuthenticationModule method
   * with the memoized context, so sharing across consumers depends on those module methods.
   */
  private Provider<AuthStateManager> getAuthStateManagerProvider;

  private Provider<AuthConfiguration> getAuthConfigurationProvider;

  private Provider<AuthorizationService> getAuthorizationServiceProvider;

  /**
   * From this field down to the facts auth API, the network chain is unscoped. A get() on an API
   * provider runs its module method, which asks the Retrofit provider for a new Retrofit, which
   * asks the OkHttpClient and interceptor providers in turn.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  private Provider<AuthInterceptor> provideHttpInterceptorProvider;

  /**
   * Client for the main facts Retrofit. It is built from the same logging provider and auth
   * interceptor provider as the auth client, but through a separate module method.
   */
  private Provider<OkHttpClient> provideFactsOkHttpClientProvider;

  private Provider<Retrofit> provideFactsRetrofitProvider;

  private Provider<AnnouncementsApi> provideAnnouncementsApiProvider;

  /**
   * Second client, used only by the auth Retrofit that backs FFAuthApi. It takes the same two
   * interceptor providers as the main client.
   */
  private Provider<OkHttpClient> provideFactsAuthOkHttpClientProvider;

  private Provider<Retrofit> provideFactsAuthRetrofitProvider;

  private Provider<FFAuthApi> provideFactsAuthApiProvider;

  /**
   * Memoized, so the unscoped network chain beneath it runs only when the first get() creates the
   * service. Later gets, including those from announcement view models, reuse that instance.
   */
  private Provider<AnnouncementsApiService> announcementsApiServiceProvider;

  private Provider<GradebookApi> provideGradebookApiProvider;

  /**
   * Memoized like the announcements service. The gradebook repository, activity and fragment all
   * receive this single instance.
   */
  private Provider<GradebookApiService> gradebookApiServiceProvider;

  /**
   * Unscoped repository over the memoized gradebook service and preferences. Each get() yields a
   * new repository that wraps the same service.
   */
  private Provider<GradebookRepository> gradebookRepositoryProvider;

  /**
   * Unscoped, so each view model factory lookup that calls get() receives a new
   * FactsAuthViewModel. Its announcements service and gradebook service underneath stay shared.
   */
  private Provider<FactsAuthViewModel> factsAuthViewModelProvider;

  /**
   * Memoized player injected into every BaseActivity. All activities therefore drive one
   * InternalMediaPlayer.
   */
  private Provider<InternalMediaPlayer> getMediaPlayerProvider;

  /**
   * Kept past construction because authInterceptor() calls the module method directly rather than
   * going through a provider.
   */
  private final NetworkModule networkModule;

  /**
   * Kept past construction for getAuthStateManager(), which the responsive web fragment uses at
   * injection time.
   */
  private final FactsAuthenticationModule factsAuthenticationModule;

  /**
   * Only Builder.build() calls this constructor, and it does so after it has defaulted or
   * null-checked every module.
   */
  private DaggerAppComponent(
      NetworkModule networkModuleParam,
      AppModule appModuleParam,
      AppConfigModule appConfigModuleParam,
      ChatModule chatModuleParam,
      FactsAuthenticationModule factsAuthenticationModuleParam,
      MediaPlayerModule mediaPlayerModuleParam,
      Application applicationParam) {
    // These two modules are stored before initialize() runs so the direct-call methods below can
    // reach them. The other modules are needed only while the providers are being wired.
    this.networkModule = networkModuleParam;
    this.factsAuthenticationModule = factsAuthenticationModuleParam;
    initialize(
        networkModuleParam,
        appModuleParam,
        appConfigModuleParam,
        chatModuleParam,
        factsAuthenticationModuleParam,
        mediaPlayerModuleParam,
        applicationParam);
  }

  /**
   * Assigns every provider field in dependency order. Each factory's create() receives the
   * provider objects as they are at that moment, so moving a line above its dependency would pass
   * null into the factory. The unchecked suppression covers the raw casts used when wrapping
   * providers.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final NetworkModule networkModuleParam,
      final AppModule appModuleParam,
      final AppConfigModule appConfigModuleParam,
      final ChatModule chatModuleParam,
      final FactsAuthenticationModule factsAuthenticationModuleParam,
      final MediaPlayerModule mediaPlayerModuleParam,
      final Application applicationParam) {
    // Comes first because shared preferences, config, chat, auth and network logging all take this
    // provider.
    this.provideContextProvider =
        DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    // Needs the context provider assigned on the line above. Wrapping it in DoubleCheck makes
    // every consumer get the same SharedPreferences after the first get().
    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvidesSharedPreferencesFactory.create(
                appModuleParam, provideContextProvider));
    // The builder providers are anonymous classes rather than factories. Each get() yields a fresh
    // builder, and therefore a fresh activity subcomponent on every injection.
    this.announcementsActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilderModule_AnnouncementsActivity.AnnouncementsActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilderModule_AnnouncementsActivity.AnnouncementsActivitySubcomponent.Builder get() {
            return new AnnouncementsActivitySubcomponentBuilder();
          }
        };
    this.factsActivitySubcomponentBuilderProvider =
        new Provider<ActivityBuilderModule_FactsActivity.FactsActivitySubcomponent.Builder>() {
          @Override
          public ActivityBuilderModule_FactsActivity.FactsActivitySubcomponent.Builder get() {
            return new FactsActivitySubcomponentBuilder();
          }
        };
    // The only fragment builder registered at app level. It is listed in every injector map below,
    // so HeaderFragment can be injected inside any of these activities and always gets the
    // app-level view model factory.
    this.headerFragmentSubcomponentBuilderProvider =
        new Provider<FragmentBuilderModule_ContributeHeaderFragment.HeaderFragmentSubcomponent.Builder>() {
          @Override
          public FragmentBuilderModule_ContributeHeaderFragment.HeaderFragmentSubcomponent.Builder get() {
            return new HeaderFragmentSubcomponentBuilder();
          }
        };
    this.gradebookActivitySubcomponentBuilderProvider =
        new Provider<GradebookActivitySubcomponent.Builder>() {
          @Override
          public GradebookActivitySubcomponent.Builder get() {
            return new GradebookActivitySubcomponentBuilder();
          }
        };
    this.responsiveWebActivitySubcomponentBuilderProvider =
        new Provider<ResponsiveWebActivitySubcomponent.Builder>() {
          @Override
          public ResponsiveWebActivitySubcomponent.Builder get() {
            return new ResponsiveWebActivitySubcomponentBuilder();
          }
        };
    // Memoized with the double-checked lock. Concurrent first calls from different activities
    // still end up with one repository.
    this.getConfigRepositoryProvider =
        DoubleCheck.provider(
            AppConfigModule_GetConfigRepositoryFactory.create(
                appConfigModuleParam, provideContextProvider));
    this.chatRepositoryProvider =
        ChatModule_GetConfigRepositoryFactory.create(chatModuleParam, provideContextProvider);
    // Takes the provider objects, not instances, so a new view model is assembled from them on
    // each get().
    this.featureViewModelProvider =
        FeatureViewModel_Factory.create(getConfigRepositoryProvider, chatRepositoryProvider);
    this.getAuthStateManagerProvider =
        FactsAuthenticationModule_GetAuthStateManagerFactory.create(
            factsAuthenticationModuleParam, provideContextProvider);
    this.getAuthConfigurationProvider =
        FactsAuthenticationModule_GetAuthConfigurationFactory.create(
            factsAuthenticationModuleParam, provideContextProvider);
    this.getAuthorizationServiceProvider =
        FactsAuthenticationModule_GetAuthorizationServiceFactory.create(
            factsAuthenticationModuleParam, provideContextProvider);
    this.provideGsonProvider = NetworkModule_ProvideGsonFactory.create(networkModuleParam);
    // Logging interceptor built from context. Both OkHttpClient providers below take this same
    // provider.
    this.provideHttpLoggingInterceptorProvider =
        NetworkModule_ProvideHttpLoggingInterceptorFactory.create(networkModuleParam, provideContextProvider);
    // The auth interceptor reads shared preferences, so it must follow the preferences provider.
    // Both clients and both API services receive this unscoped provider, and each get() calls the
    // module method again.
    this.provideHttpInterceptorProvider =
        NetworkModule_ProvideHttpInterceptorFactory.create(
            networkModuleParam, providesSharedPreferencesProvider);
    // Must be assigned after both interceptor providers. Otherwise the factory would capture null
    // and fail on its first get().
    this.provideFactsOkHttpClientProvider =
        NetworkModule_ProvideFactsOkHttpClientFactory.create(
            networkModuleParam, provideHttpLoggingInterceptorProvider, provideHttpInterceptorProvider);
    // Gson and the main client feed the Retrofit that both AnnouncementsApi and GradebookApi are
    // created from.
    this.provideFactsRetrofitProvider =
        NetworkModule_ProvideFactsRetrofitFactory.create(
            networkModuleParam, provideGsonProvider, provideFactsOkHttpClientProvider);
    this.provideAnnouncementsApiProvider =
        NetworkModule_ProvideAnnouncementsApiFactory.create(
            networkModuleParam, provideFactsRetrofitProvider);
    // Built from the same two interceptor providers as the main client, yet each get() yields a
    // separate client.
    this.provideFactsAuthOkHttpClientProvider =
        NetworkModule_ProvideFactsAuthOkHttpClientFactory.create(
            networkModuleParam, provideHttpLoggingInterceptorProvider, provideHttpInterceptorProvider);
    this.provideFactsAuthRetrofitProvider =
        NetworkModule_ProvideFactsAuthRetrofitFactory.create(
            networkModuleParam, provideGsonProvider, provideFactsAuthOkHttpClientProvider);
    this.provideFactsAuthApiProvider =
        NetworkModule_ProvideFactsAuthApiFactory.create(
            networkModuleParam, provideFactsAuthRetrofitProvider);
    // Depends on six providers assigned above, including the auth API chain. It must therefore
    // come after the FactsAuth Retrofit and API lines.
    this.announcementsApiServiceProvider =
        DoubleCheck.provider(
            AnnouncementsApiService_Factory.create(
                provideAnnouncementsApiProvider,
                provideFactsAuthApiProvider,
                providesSharedPreferencesProvider,
                getAuthStateManagerProvider,
                getAuthorizationServiceProvider,
                provideHttpInterceptorProvider));
    // GradebookApi is also created from the main facts Retrofit provider, not the auth one.
    this.provideGradebookApiProvider =
        NetworkModule_ProvideGradebookApiFactory.create(
            networkModuleParam, provideFactsRetrofitProvider);
    // Same dependencies as the announcements service plus the gradebook API, passed in a different
    // parameter order.
    this.gradebookApiServiceProvider =
        DoubleCheck.provider(
            GradebookApiService_Factory.create(
                providesSharedPreferencesProvider,
                getAuthStateManagerProvider,
                getAuthorizationServiceProvider,
                provideHttpInterceptorProvider,
                provideFactsAuthApiProvider,
                provideGradebookApiProvider));
    // Must follow the gradebook service line, since the repository factory captures that memoized
    // provider.
    this.gradebookRepositoryProvider =
        GradebookRepository_Factory.create(
            gradebookApiServiceProvider, providesSharedPreferencesProvider);
    // Needs both memoized API services and the repository, so it is among the last bindings wired.
    this.factsAuthViewModelProvider =
        FactsAuthViewModel_Factory.create(
            getAuthStateManagerProvider,
            getAuthConfigurationProvider,
            getAuthorizationServiceProvider,
            providesSharedPreferencesProvider,
            announcementsApiServiceProvider,
            gradebookRepositoryProvider);
    // MediaPlayerModule takes no context here. The player is created on the first activity
    // injection that asks for it.
    this.getMediaPlayerProvider =
        DoubleCheck.provider(MediaPlayerModule_GetMediaPlayerFactory.create(mediaPlayerModuleParam));
  }

  /**
   * Calls the module method directly with the memoized preferences, so each call runs that method
   * again rather than reusing the instance held by the OkHttpClients.
   */
  @Override
  public AuthInterceptor authInterceptor() {
    return NetworkModule_ProvideHttpInterceptorFactory.proxyProvideHttpInterceptor(
        networkModule, providesSharedPreferencesProvider.get());
  }

  @Override
  public void inject(Aware3Application application) {
    injectAware3Application(application);
  }

  /**
   * Installs the application's two dispatching injectors, one for fragments and one for
   * activities. Each is built on this call from a freshly assembled class map.
   */
  private Aware3Application injectAware3Application(Aware3Application instance) {
    // Fragments resolved through this app-level injector can only match HeaderFragment. The
    // activity-specific fragments are registered in the activity subcomponents' maps instead.
    Aware3Application_MembersInjector.injectFragmentInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    // AndroidInjection looks up activities through this injector by runtime class. An activity
    // class that has no entry in the map cannot be injected.
    Aware3Application_MembersInjector.injectActivityDispatchingInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    return instance;
  }

  /**
   * Five entries, four activities and HeaderFragment, back both app-level injectors. Lookup uses
   * the injected object's class, so activity entries never match a fragment and the reverse also
   * holds.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    // The raw Provider casts are needed because generics are invariant. A Provider of a specific
    // subcomponent Builder is not a Provider<AndroidInjector.Factory<?>>, even though the builder
    // acts as such a factory.
    return MapBuilder
        .<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(5)
        .put(AnnouncementsActivity.class, (Provider) announcementsActivitySubcomponentBuilderProvider)
        .put(FactsActivity.class, (Provider) factsActivitySubcomponentBuilderProvider)
        .put(HeaderFragment.class, (Provider) headerFragmentSubcomponentBuilderProvider)
        .put(GradebookActivity.class, (Provider) gradebookActivitySubcomponentBuilderProvider)
        .put(ResponsiveWebActivity.class, (Provider) responsiveWebActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * A new map and a new injector are made on each call. Callers keep the returned injector rather
   * than calling this repeatedly.
   */
  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
  }

  /**
   * Uses the identical map as the fragment injector; only the type parameter differs.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
  }

  /**
   * App-level view models. Only FeatureViewModel and FactsAuthViewModel are available to
   * HeaderFragment and to anything else using this factory.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>>
      getMapOfClassOfAndProviderOfViewModel() {
    return MapBuilder
        .<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
        .put(FeatureViewModel.class, (Provider) featureViewModelProvider)
        .put(FactsAuthViewModel.class, (Provider) factsAuthViewModelProvider)
        .build();
  }

  /**
   * Builds a new ViewModelFactory on each call, over a new map that holds the shared providers.
   */
  private ViewModelFactory getViewModelFactory() {
    return ViewModelFactory_Factory.newViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Calls the module directly with the memoized context. Each responsive web fragment injection
   * therefore runs the module method once.
   */
  private AuthStateManager getAuthStateManager() {
    return FactsAuthenticationModule_GetAuthStateManagerFactory.proxyGetAuthStateManager(
        factsAuthenticationModule, provideContextProvider.get());
  }

  /**
   * Entry point for the Application. appModule() and application() must both be set before
   * build().
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Only appModule and application have setters. The other four modules are constructed with
   * no-arg constructors when build() finds them null.
   */
  private static final class Builder implements AppComponent.Builder {
    private NetworkModule networkModule;

    private AppModule appModule;

    private AppConfigModule appConfigModule;

    private ChatModule chatModule;

    private FactsAuthenticationModule factsAuthenticationModule;

    private MediaPlayerModule mediaPlayerModule;

    private Application application;

    /**
     * A null argument is rejected here with NullPointerException, before build() is reached.
     */
    @Override
    public Builder application(Application applicationParam) {
      this.application = Preconditions.checkNotNull(applicationParam);
      return this;
    }

    @Override
    public Builder appModule(AppModule appModuleParam) {
      this.appModule = Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    /**
     * Missing optional modules are filled in with defaults. If appModule or application was never
     * set, the requirement checks throw IllegalStateException naming the missing class.
     */
    @Override
    public AppComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (appConfigModule == null) {
        this.appConfigModule = new AppConfigModule();
      }
      if (chatModule == null) {
        this.chatModule = new ChatModule();
      }
      if (factsAuthenticationModule == null) {
        this.factsAuthenticationModule = new FactsAuthenticationModule();
      }
      if (mediaPlayerModule == null) {
        this.mediaPlayerModule = new MediaPlayerModule();
      }
      Preconditions.checkBuilderRequirement(application, Application.class);
      return new DaggerAppComponent(
          networkModule,
          appModule,
          appConfigModule,
          chatModule,
          factsAuthenticationModule,
          mediaPlayerModule,
          application);
    }
  }

  /**
   * Builder for one AnnouncementsActivity subcomponent. dagger.android seeds it with the activity
   * being injected and then calls build().
   */
  private final class AnnouncementsActivitySubcomponentBuilder
      extends ActivityBuilderModule_AnnouncementsActivity.AnnouncementsActivitySubcomponent.Builder {
    private AnnouncementsActivity seedInstance;

    @Override
    public void seedInstance(AnnouncementsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    /**
     * build() without a seeded activity throws IllegalStateException. With one, it creates a
     * subcomponent whose providers are new but whose parent bindings are shared.
     */
    @Override
    public ActivityBuilderModule_AnnouncementsActivity.AnnouncementsActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, AnnouncementsActivity.class);
      return new AnnouncementsActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for one AnnouncementsActivity injection. It adds two announcement view models and
   * four announcement fragments on top of the app-level bindings.
   */
  private final class AnnouncementsActivitySubcomponentImpl
      implements ActivityBuilderModule_AnnouncementsActivity.AnnouncementsActivitySubcomponent {
    /**
     * Unscoped: each get() builds a new ClassAnnouncementsViewModel over the shared announcements
     * service.
     */
    private Provider<ClassAnnouncementsViewModel> classAnnouncementsViewModelProvider;

    private Provider<SchoolAnnouncementsViewModel> schoolAnnouncementsViewModelProvider;

    private Provider<
            AnnouncementsFragmentModule_ContributeSchoolAnnouncementsFragment
                .SchoolAnnouncementsFragmentSubcomponent.Builder>
        schoolAnnouncementsFragmentSubcomponentBuilderProvider;

    private Provider<
            AnnouncementsFragmentModule_ContributeClassAnnouncementsFragment
                .ClassAnnouncementsFragmentSubcomponent.Builder>
        classAnnouncementsFragmentSubcomponentBuilderProvider;

    private Provider<
            AnnouncementsFragmentModule_ContributeClassAnnouncementDetailFragment
                .ClassAnnouncementDetailFragmentSubcomponent.Builder>
        classAnnouncementDetailFragmentSubcomponentBuilderProvider;

    private Provider<
            AnnouncementsFragmentModule_ContributeSchoolAnnouncementDetailFragment
                .SchoolAnnouncementDetailFragmentSubcomponent.Builder>
        schoolAnnouncementDetailFragmentSubcomponentBuilderProvider;

    /**
     * The seed activity is passed to initialize() but nothing in it stores the activity.
     */
    private AnnouncementsActivitySubcomponentImpl(AnnouncementsActivity seedInstance) {

      initialize(seedInstance);
    }

    /**
     * Wires the two view model providers, then one fresh-builder provider for each of the four
     * announcement fragments.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AnnouncementsActivity seedInstance) {
      this.classAnnouncementsViewModelProvider =
          ClassAnnouncementsViewModel_Factory.create(
              DaggerAppComponent.this.announcementsApiServiceProvider);
      this.schoolAnnouncementsViewModelProvider =
          SchoolAnnouncementsViewModel_Factory.create(
              DaggerAppComponent.this.announcementsApiServiceProvider);
      // Each get() returns a new fragment builder. Every fragment injection thus gets its own
      // subcomponent, yet uses this activity subcomponent's view model factory.
      this.schoolAnnouncementsFragmentSubcomponentBuilderProvider =
          new Provider<
              AnnouncementsFragmentModule_ContributeSchoolAnnouncementsFragment
                  .SchoolAnnouncementsFragmentSubcomponent.Builder>() {
            @Override
            public AnnouncementsFragmentModule_ContributeSchoolAnnouncementsFragment
                    .SchoolAnnouncementsFragmentSubcomponent.Builder
                get() {
              return new SchoolAnnouncementsFragmentSubcomponentBuilder();
            }
          };
      this.classAnnouncementsFragmentSubcomponentBuilderProvider =
          new Provider<
              AnnouncementsFragmentModule_ContributeClassAnnouncementsFragment
                  .ClassAnnouncementsFragmentSubcomponent.Builder>() {
            @Override
            public AnnouncementsFragmentModule_ContributeClassAnnouncementsFragment
                    .ClassAnnouncementsFragmentSubcomponent.Builder
                get() {
              return new ClassAnnouncementsFragmentSubcomponentBuilder();
            }
          };
      this.classAnnouncementDetailFragmentSubcomponentBuilderProvider =
          new Provider<
              AnnouncementsFragmentModule_ContributeClassAnnouncementDetailFragment
                  .ClassAnnouncementDetailFragmentSubcomponent.Builder>() {
            @Override
            public AnnouncementsFragmentModule_ContributeClassAnnouncementDetailFragment
                    .ClassAnnouncementDetailFragmentSubcomponent.Builder
                get() {
              return new ClassAnnouncementDetailFragmentSubcomponentBuilder();
            }
          };
      this.schoolAnnouncementDetailFragmentSubcomponentBuilderProvider =
          new Provider<
              AnnouncementsFragmentModule_ContributeSchoolAnnouncementDetailFragment
                  .SchoolAnnouncementDetailFragmentSubcomponent.Builder>() {
            @Override
            public AnnouncementsFragmentModule_ContributeSchoolAnnouncementDetailFragment
                    .SchoolAnnouncementDetailFragmentSubcomponent.Builder
                get() {
              return new SchoolAnnouncementDetailFragmentSubcomponentBuilder();
            }
          };
    }

    @Override
    public void inject(AnnouncementsActivity activity) {
      injectAnnouncementsActivity(activity);
    }

    /**
     * Order of injection follows the class hierarchy. The BaseActivity fields come first, then the
     * FeatureActivity config repository, then the activity's own API service.
     */
    private AnnouncementsActivity injectAnnouncementsActivity(AnnouncementsActivity instance) {
      // This factory holds four view models: the two app-level ones plus the two announcement
      // ones.
      BaseActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      // This injector knows the four announcement fragments, so the activity can inject them. The
      // app-level injector could not.
      BaseActivity_MembersInjector.injectFragmentAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectMediaPlayer(
          instance, DaggerAppComponent.this.getMediaPlayerProvider.get());
      FeatureActivity_MembersInjector.injectConfigRepository(
          instance, DaggerAppComponent.this.getConfigRepositoryProvider.get());
      AnnouncementsActivity_MembersInjector.injectApiService(
          instance, DaggerAppComponent.this.announcementsApiServiceProvider.get());
      return instance;
    }

    /**
     * Nine entries: the five app-level entries plus four announcement fragments. The size hint of
     * 9 matches exactly.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(9)
          .put(
              AnnouncementsActivity.class,
              (Provider) DaggerAppComponent.this.announcementsActivitySubcomponentBuilderProvider)
          .put(FactsActivity.class, (Provider) DaggerAppComponent.this.factsActivitySubcomponentBuilderProvider)
          .put(HeaderFragment.class, (Provider) DaggerAppComponent.this.headerFragmentSubcomponentBuilderProvider)
          .put(
              GradebookActivity.class,
              (Provider) DaggerAppComponent.this.gradebookActivitySubcomponentBuilderProvider)
          .put(
              ResponsiveWebActivity.class,
              (Provider) DaggerAppComponent.this.responsiveWebActivitySubcomponentBuilderProvider)
          .put(
              SchoolAnnouncementsFragment.class,
              (Provider) schoolAnnouncementsFragmentSubcomponentBuilderProvider)
          .put(
              ClassAnnouncementsFragment.class,
              (Provider) classAnnouncementsFragmentSubcomponentBuilderProvider)
          .put(
              ClassAnnouncementDetailFragment.class,
              (Provider) classAnnouncementDetailFragmentSubcomponentBuilderProvider)
          .put(
              SchoolAnnouncementDetailFragment.class,
              (Provider) schoolAnnouncementDetailFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * A new injector is built on each call over a newly assembled nine-entry map.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Four entries, worked as 2 app-level plus 2 announcement view models. The announcement
     * fragments read both groups through this map.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder
          .<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(4)
          .put(FeatureViewModel.class, (Provider) DaggerAppComponent.this.featureViewModelProvider)
          .put(FactsAuthViewModel.class, (Provider) DaggerAppComponent.this.factsAuthViewModelProvider)
          .put(ClassAnnouncementsViewModel.class, (Provider) classAnnouncementsViewModelProvider)
          .put(SchoolAnnouncementsViewModel.class, (Provider) schoolAnnouncementsViewModelProvider)
          .build();
    }

    /**
     * Called by the activity and by each inner fragment subcomponent, so all of them draw from the
     * same four providers.
     */
    private ViewModelFactory getViewModelFactory() {
      return ViewModelFactory_Factory.newViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Same seed-then-build contract as the activity builders. Seeding null or building unseeded
     * throws.
     */
    private final class SchoolAnnouncementsFragmentSubcomponentBuilder
        extends AnnouncementsFragmentModule_ContributeSchoolAnnouncementsFragment
            .SchoolAnnouncementsFragmentSubcomponent.Builder {
      private SchoolAnnouncementsFragment seedInstance;

      @Override
      public void seedInstance(SchoolAnnouncementsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public AnnouncementsFragmentModule_ContributeSchoolAnnouncementsFragment
              .SchoolAnnouncementsFragmentSubcomponent
          build() {
        Preconditions.checkBuilderRequirement(seedInstance, SchoolAnnouncementsFragment.class);
        return new SchoolAnnouncementsFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Holds no state of its own. The only thing it injects is a view model factory from the
     * enclosing activity subcomponent.
     */
    private final class SchoolAnnouncementsFragmentSubcomponentImpl
        implements AnnouncementsFragmentModule_ContributeSchoolAnnouncementsFragment
            .SchoolAnnouncementsFragmentSubcomponent {
      /**
       * The seed fragment is not kept; inject() receives it again.
       */
      private SchoolAnnouncementsFragmentSubcomponentImpl(SchoolAnnouncementsFragment fragment) {}

      @Override
      public void inject(SchoolAnnouncementsFragment fragment) {
        injectSchoolAnnouncementsFragment(fragment);
      }

      private SchoolAnnouncementsFragment injectSchoolAnnouncementsFragment(
          SchoolAnnouncementsFragment instance) {
        // Unqualified getViewModelFactory() resolves to the enclosing
        // AnnouncementsActivitySubcomponentImpl. The fragment therefore sees the four-entry map.
        BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * Builder for the class announcements fragment. A null seed or a missing seed throws, as in
     * the other builders.
     */
    private final class ClassAnnouncementsFragmentSubcomponentBuilder
        extends AnnouncementsFragmentModule_ContributeClassAnnouncementsFragment
            .ClassAnnouncementsFragmentSubcomponent.Builder {
      private ClassAnnouncementsFragment seedInstance;

      @Override
      public void seedInstance(ClassAnnouncementsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public AnnouncementsFragmentModule_ContributeClassAnnouncementsFragment
              .ClassAnnouncementsFragmentSubcomponent
          build() {
        Preconditions.checkBuilderRequirement(seedInstance, ClassAnnouncementsFragment.class);
        return new ClassAnnouncementsFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Like the school list fragment, it only injects the enclosing activity's four-entry view
     * model factory.
     */
    private final class ClassAnnouncementsFragmentSubcomponentImpl
        implements AnnouncementsFragmentModule_ContributeClassAnnouncementsFragment
            .ClassAnnouncementsFragmentSubcomponent {
      private ClassAnnouncementsFragmentSubcomponentImpl(ClassAnnouncementsFragment fragment) {}

      @Override
      public void inject(ClassAnnouncementsFragment fragment) {
        injectClassAnnouncementsFragment(fragment);
      }

      private ClassAnnouncementsFragment injectClassAnnouncementsFragment(
          ClassAnnouncementsFragment instance) {
        BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * Builder for the class announcement detail fragment. It follows the same seed-then-build
     * checks.
     */
    private final class ClassAnnouncementDetailFragmentSubcomponentBuilder
        extends AnnouncementsFragmentModule_ContributeClassAnnouncementDetailFragment
            .ClassAnnouncementDetailFragmentSubcomponent.Builder {
      private ClassAnnouncementDetailFragment seedInstance;

      @Override
      public void seedInstance(ClassAnnouncementDetailFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public AnnouncementsFragmentModule_ContributeClassAnnouncementDetailFragment
              .ClassAnnouncementDetailFragmentSubcomponent
          build() {
        Preconditions.checkBuilderRequirement(seedInstance, ClassAnnouncementDetailFragment.class);
        return new ClassAnnouncementDetailFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Injects only the four-entry factory, so the detail view can obtain either announcement view
     * model.
     */
    private final class ClassAnnouncementDetailFragmentSubcomponentImpl
        implements AnnouncementsFragmentModule_ContributeClassAnnouncementDetailFragment
            .ClassAnnouncementDetailFragmentSubcomponent {
      private ClassAnnouncementDetailFragmentSubcomponentImpl(ClassAnnouncementDetailFragment fragment) {}

      @Override
      public void inject(ClassAnnouncementDetailFragment fragment) {
        injectClassAnnouncementDetailFragment(fragment);
      }

      private ClassAnnouncementDetailFragment injectClassAnnouncementDetailFragment(
          ClassAnnouncementDetailFragment instance) {
        BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }

    /**
     * Builder for the school announcement detail fragment, with the same null and unseeded checks.
     */
    private final class SchoolAnnouncementDetailFragmentSubcomponentBuilder
        extends AnnouncementsFragmentModule_ContributeSchoolAnnouncementDetailFragment
            .SchoolAnnouncementDetailFragmentSubcomponent.Builder {
      private SchoolAnnouncementDetailFragment seedInstance;

      @Override
      public void seedInstance(SchoolAnnouncementDetailFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public AnnouncementsFragmentModule_ContributeSchoolAnnouncementDetailFragment
              .SchoolAnnouncementDetailFragmentSubcomponent
          build() {
        Preconditions.checkBuilderRequirement(seedInstance, SchoolAnnouncementDetailFragment.class);
        return new SchoolAnnouncementDetailFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Mirrors the class detail subcomponent and uses the same enclosing factory.
     */
    private final class SchoolAnnouncementDetailFragmentSubcomponentImpl
        implements AnnouncementsFragmentModule_ContributeSchoolAnnouncementDetailFragment
            .SchoolAnnouncementDetailFragmentSubcomponent {
      private SchoolAnnouncementDetailFragmentSubcomponentImpl(SchoolAnnouncementDetailFragment fragment) {}

      @Override
      public void inject(SchoolAnnouncementDetailFragment fragment) {
        injectSchoolAnnouncementDetailFragment(fragment);
      }

      private SchoolAnnouncementDetailFragment injectSchoolAnnouncementDetailFragment(
          SchoolAnnouncementDetailFragment instance) {
        BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }
  }

  /**
   * Builder for FactsActivity. It seeds and checks the activity the same way as the other activity
   * builders.
   */
  private final class FactsActivitySubcomponentBuilder
      extends ActivityBuilderModule_FactsActivity.FactsActivitySubcomponent.Builder {
    private FactsActivity seedInstance;

    @Override
    public void seedInstance(FactsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public ActivityBuilderModule_FactsActivity.FactsActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, FactsActivity.class);
      return new FactsActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * FactsActivity adds no providers of its own. It reuses app-level bindings for view models,
   * fragments and the media player.
   */
  private final class FactsActivitySubcomponentImpl
      implements ActivityBuilderModule_FactsActivity.FactsActivitySubcomponent {
    /**
     * The seed activity is not stored.
     */
    private FactsActivitySubcomponentImpl(FactsActivity seedInstance) {}

    @Override
    public void inject(FactsActivity activity) {
      injectFactsActivity(activity);
    }

    /**
     * Unlike the feature activities, no config repository or API service is injected here, only
     * the three BaseActivity members.
     */
    private FactsActivity injectFactsActivity(FactsActivity instance) {
      BaseActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      // Passes the app-level fragment injector. Within FactsActivity, HeaderFragment is therefore
      // the only fragment that can be injected.
      BaseActivity_MembersInjector.injectFragmentAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectMediaPlayer(
          instance, DaggerAppComponent.this.getMediaPlayerProvider.get());
      return instance;
    }

    /**
     * The same two entries as the app-level map. It is kept here so this subcomponent builds its
     * own factory.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder
          .<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
          .put(FeatureViewModel.class, (Provider) DaggerAppComponent.this.featureViewModelProvider)
          .put(FactsAuthViewModel.class, (Provider) DaggerAppComponent.this.factsAuthViewModelProvider)
          .build();
    }

    private ViewModelFactory getViewModelFactory() {
      return ViewModelFactory_Factory.newViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }
  }

  /**
   * Builder for HeaderFragment. Because it is registered at app level, it is reached from every
   * activity's fragment injector.
   */
  private final class HeaderFragmentSubcomponentBuilder
      extends FragmentBuilderModule_ContributeHeaderFragment.HeaderFragmentSubcomponent.Builder {
    private HeaderFragment seedInstance;

    @Override
    public void seedInstance(HeaderFragment instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public FragmentBuilderModule_ContributeHeaderFragment.HeaderFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, HeaderFragment.class);
      return new HeaderFragmentSubcomponentImpl(seedInstance);
    }
  }

  /**
   * Never sees activity-specific view models: it asks the root component for its factory, not the
   * activity subcomponent's.
   */
  private final class HeaderFragmentSubcomponentImpl
      implements FragmentBuilderModule_ContributeHeaderFragment.HeaderFragmentSubcomponent {
    private HeaderFragmentSubcomponentImpl(HeaderFragment fragment) {}

    @Override
    public void inject(HeaderFragment fragment) {
      injectHeaderFragment(fragment);
    }

    private HeaderFragment injectHeaderFragment(HeaderFragment instance) {
      // Qualified with DaggerAppComponent.this, so this gets the two-entry app factory even when
      // HeaderFragment sits inside a gradebook or announcements activity.
      BaseFragment_MembersInjector.injectViewModelFactory(
          instance, DaggerAppComponent.this.getViewModelFactory());
      return instance;
    }
  }

  /**
   * Builder for GradebookActivity. It checks the seed the same way as the other activity builders.
   */
  private final class GradebookActivitySubcomponentBuilder
      extends GradebookActivitySubcomponent.Builder {
    private GradebookActivity seedInstance;

    @Override
    public void seedInstance(GradebookActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public GradebookActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, GradebookActivity.class);
      return new GradebookActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for one GradebookActivity injection. It adds a gradebook view model that is
   * memoized per subcomponent, plus the GradebookFragment entry.
   */
  private final class GradebookActivitySubcomponentImpl
      implements GradebookActivitySubcomponent {
    /**
     * Unscoped factory that builds a new GradebookViewModel from config, chat and gradebook
     * repository providers on each get().
     */
    private Provider<GradebookViewModel> gradebookViewModelProvider;

    /**
     * DoubleCheck wrapper over the provider above. Within this subcomponent, every get() returns
     * the same GradebookViewModel, while each new activity injection builds a new subcomponent and
     * so a new view model.
     */
    private Provider<ViewModel> bindsGradebookViewModelProvider;

    private Provider<
            GradebookActivityModule_ContributeGradebookFragement.GradebookFragmentSubcomponent
                .Builder>
        gradebookFragmentSubcomponentBuilderProvider;

    /**
     * The seed activity is handed to initialize() but nothing there keeps it.
     */
    private GradebookActivitySubcomponentImpl(GradebookActivity seedInstance) {

      initialize(seedInstance);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final GradebookActivity seedInstance) {
      // Uses the root's repository providers, so each GradebookViewModel wraps a fresh repository
      // over the shared gradebook service.
      this.gradebookViewModelProvider =
          GradebookViewModel_Factory.create(
              DaggerAppComponent.this.getConfigRepositoryProvider,
              DaggerAppComponent.this.chatRepositoryProvider,
              DaggerAppComponent.this.gradebookRepositoryProvider);
      // The raw cast lets the typed provider be wrapped as a Provider<ViewModel> for the view
      // model map.
      this.bindsGradebookViewModelProvider =
          DoubleCheck.provider((Provider) gradebookViewModelProvider);
      // Each get() returns a new builder for the gradebook fragment, which reads this
      // subcomponent's view model factory.
      this.gradebookFragmentSubcomponentBuilderProvider =
          new Provider<
              GradebookActivityModule_ContributeGradebookFragement.GradebookFragmentSubcomponent
                  .Builder>() {
            @Override
            public GradebookActivityModule_ContributeGradebookFragement.GradebookFragmentSubcomponent
                    .Builder
                get() {
              return new GradebookFragmentSubcomponentBuilder();
            }
          };
    }

    @Override
    public void inject(GradebookActivity activity) {
      injectGradebookActivity(activity);
    }

    /**
     * Injects the BaseActivity and FeatureActivity members, then the memoized gradebook service
     * that GradebookFragment also receives.
     */
    private GradebookActivity injectGradebookActivity(GradebookActivity instance) {
      BaseActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      BaseActivity_MembersInjector.injectFragmentAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectMediaPlayer(
          instance, DaggerAppComponent.this.getMediaPlayerProvider.get());
      FeatureActivity_MembersInjector.injectConfigRepository(
          instance, DaggerAppComponent.this.getConfigRepositoryProvider.get());
      GradebookActivity_MembersInjector.injectGradebookApi(
          instance, DaggerAppComponent.this.gradebookApiServiceProvider.get());
      return instance;
    }

    /**
     * Six entries: the five app-level entries plus GradebookFragment.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6)
          .put(
              AnnouncementsActivity.class,
              (Provider) DaggerAppComponent.this.announcementsActivitySubcomponentBuilderProvider)
          .put(FactsActivity.class, (Provider) DaggerAppComponent.this.factsActivitySubcomponentBuilderProvider)
          .put(HeaderFragment.class, (Provider) DaggerAppComponent.this.headerFragmentSubcomponentBuilderProvider)
          .put(
              GradebookActivity.class,
              (Provider) DaggerAppComponent.this.gradebookActivitySubcomponentBuilderProvider)
          .put(
              ResponsiveWebActivity.class,
              (Provider) DaggerAppComponent.this.responsiveWebActivitySubcomponentBuilderProvider)
          .put(GradebookFragment.class, (Provider) gradebookFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * A fresh injector over the six-entry map, so GradebookFragment can be injected only inside
     * this activity.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Three entries: two app-level view models plus the memoized gradebook view model.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder
          .<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3)
          .put(FeatureViewModel.class, (Provider) DaggerAppComponent.this.featureViewModelProvider)
          .put(FactsAuthViewModel.class, (Provider) DaggerAppComponent.this.factsAuthViewModelProvider)
          .put(GradebookViewModel.class, bindsGradebookViewModelProvider)
          .build();
    }

    /**
     * Every call creates a new factory, but each shares bindsGradebookViewModelProvider. The
     * activity and its fragment therefore reach one GradebookViewModel.
     */
    private ViewModelFactory getViewModelFactory() {
      return ViewModelFactory_Factory.newViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Builder for GradebookFragment, with the same null and unseeded checks as the other builders.
     */
    private final class GradebookFragmentSubcomponentBuilder
        extends GradebookActivityModule_ContributeGradebookFragement.GradebookFragmentSubcomponent
            .Builder {
      private GradebookFragment seedInstance;

      @Override
      public void seedInstance(GradebookFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public GradebookActivityModule_ContributeGradebookFragement.GradebookFragmentSubcomponent
          build() {
        Preconditions.checkBuilderRequirement(seedInstance, GradebookFragment.class);
        return new GradebookFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * Inner class of the gradebook activity subcomponent. Its getViewModelFactory() call reaches
     * the three-entry map holding the memoized view model.
     */
    private final class GradebookFragmentSubcomponentImpl
        implements GradebookActivityModule_ContributeGradebookFragement.GradebookFragmentSubcomponent {
      private GradebookFragmentSubcomponentImpl(GradebookFragment fragment) {}

      @Override
      public void inject(GradebookFragment fragment) {
        injectGradebookFragment(fragment);
      }

      /**
       * Injects the view model factory first, then the same memoized gradebook service instance
       * the activity received.
       */
      private GradebookFragment injectGradebookFragment(GradebookFragment instance) {
        BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        GradebookFragment_MembersInjector.injectGradebookApi(
            instance, DaggerAppComponent.this.gradebookApiServiceProvider.get());
        return instance;
      }
    }
  }

  /**
   * Builder for ResponsiveWebActivity, with the same seed checks as the other activity builders.
   */
  private final class ResponsiveWebActivitySubcomponentBuilder
      extends ResponsiveWebActivitySubcomponent.Builder {
    private ResponsiveWebActivity seedInstance;

    @Override
    public void seedInstance(ResponsiveWebActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    @Override
    public ResponsiveWebActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, ResponsiveWebActivity.class);
      return new ResponsiveWebActivitySubcomponentImpl(seedInstance);
    }
  }

  /**
   * Subcomponent for one ResponsiveWebActivity injection. It adds a per-subcomponent
   * ResponsiveWebViewModel and the ResponsiveWebFragment entry.
   */
  private final class ResponsiveWebActivitySubcomponentImpl
      implements ResponsiveWebActivitySubcomponent {
    /**
     * Unscoped factory over the shared config repository and the unscoped chat repository.
     */
    private Provider<ResponsiveWebViewModel> responsiveWebViewModelProvider;

    /**
     * Memoized per subcomponent, so the activity and its ResponsiveWebFragment share one
     * ResponsiveWebViewModel provider result.
     */
    private Provider<ViewModel> bindsResponsiveWebViewModelProvider;

    private Provider<
            ResponsiveWebActivityModule_ContributeResponsiveWebFragement
                .ResponsiveWebFragmentSubcomponent.Builder>
        responsiveWebFragmentSubcomponentBuilderProvider;

    /**
     * The seed activity goes to initialize() and is not stored.
     */
    private ResponsiveWebActivitySubcomponentImpl(ResponsiveWebActivity seedInstance) {

      initialize(seedInstance);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ResponsiveWebActivity seedInstance) {
      this.responsiveWebViewModelProvider =
          ResponsiveWebViewModel_Factory.create(
              DaggerAppComponent.this.getConfigRepositoryProvider,
              DaggerAppComponent.this.chatRepositoryProvider);
      this.bindsResponsiveWebViewModelProvider =
          DoubleCheck.provider((Provider) responsiveWebViewModelProvider);
      // Each get() returns a new fragment builder, bound to this activity subcomponent's
      // three-entry view model map.
      this.responsiveWebFragmentSubcomponentBuilderProvider =
          new Provider<
              ResponsiveWebActivityModule_ContributeResponsiveWebFragement
                  .ResponsiveWebFragmentSubcomponent.Builder>() {
            @Override
            public ResponsiveWebActivityModule_ContributeResponsiveWebFragement
                    .ResponsiveWebFragmentSubcomponent.Builder
                get() {
              return new ResponsiveWebFragmentSubcomponentBuilder();
            }
          };
    }

    @Override
    public void inject(ResponsiveWebActivity activity) {
      injectResponsiveWebActivity(activity);
    }

    /**
     * Injects the BaseActivity members and the config repository. No API service is injected into
     * this activity.
     */
    private ResponsiveWebActivity injectResponsiveWebActivity(ResponsiveWebActivity instance) {
      BaseActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      BaseActivity_MembersInjector.injectFragmentAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectMediaPlayer(
          instance, DaggerAppComponent.this.getMediaPlayerProvider.get());
      FeatureActivity_MembersInjector.injectConfigRepository(
          instance, DaggerAppComponent.this.getConfigRepositoryProvider.get());
      return instance;
    }

    /**
     * Six entries: the five app-level entries plus ResponsiveWebFragment.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6)
          .put(
              AnnouncementsActivity.class,
              (Provider) DaggerAppComponent.this.announcementsActivitySubcomponentBuilderProvider)
          .put(FactsActivity.class, (Provider) DaggerAppComponent.this.factsActivitySubcomponentBuilderProvider)
          .put(HeaderFragment.class, (Provider) DaggerAppComponent.this.headerFragmentSubcomponentBuilderProvider)
          .put(
              GradebookActivity.class,
              (Provider) DaggerAppComponent.this.gradebookActivitySubcomponentBuilderProvider)
          .put(
              ResponsiveWebActivity.class,
              (Provider) DaggerAppComponent.this.responsiveWebActivitySubcomponentBuilderProvider)
          .put(ResponsiveWebFragment.class, (Provider) responsiveWebFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Builds the fragment injector over the six-entry map, which is the only place
     * ResponsiveWebFragment is registered.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    /**
     * Three entries: two app-level view models plus the memoized responsive web view model.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return MapBuilder
          .<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3)
          .put(FeatureViewModel.class, (Provider) DaggerAppComponent.this.featureViewModelProvider)
          .put(FactsAuthViewModel.class, (Provider) DaggerAppComponent.this.factsAuthViewModelProvider)
          .put(ResponsiveWebViewModel.class, bindsResponsiveWebViewModelProvider)
          .build();
    }

    /**
     * New factory on each call, over the shared memoized provider.
     */
    private ViewModelFactory getViewModelFactory() {
      return ViewModelFactory_Factory.newViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Builder for ResponsiveWebFragment, with the same null and unseeded checks as the other
     * builders.
     */
    private final class ResponsiveWebFragmentSubcomponentBuilder
        extends ResponsiveWebActivityModule_ContributeResponsiveWebFragement
            .ResponsiveWebFragmentSubcomponent.Builder {
      private ResponsiveWebFragment seedInstance;

      @Override
      public void seedInstance(ResponsiveWebFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }

      @Override
      public ResponsiveWebActivityModule_ContributeResponsiveWebFragement
              .ResponsiveWebFragmentSubcomponent
          build() {
        Preconditions.checkBuilderRequirement(seedInstance, ResponsiveWebFragment.class);
        return new ResponsiveWebFragmentSubcomponentImpl(seedInstance);
      }
    }

    /**
     * The only fragment subcomponent here that also injects auth state and preferences, taken
     * straight from the root component.
     */
    private final class ResponsiveWebFragmentSubcomponentImpl
        implements ResponsiveWebActivityModule_ContributeResponsiveWebFragement
            .ResponsiveWebFragmentSubcomponent {
      private ResponsiveWebFragmentSubcomponentImpl(ResponsiveWebFragment fragment) {}

      @Override
      public void inject(ResponsiveWebFragment fragment) {
        injectResponsiveWebFragment(fragment);
      }

      /**
       * Order is view model factory, then auth state manager, then shared preferences. Each comes
       * from a different scope.
       */
      private ResponsiveWebFragment injectResponsiveWebFragment(ResponsiveWebFragment instance) {
        BaseFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        // getAuthStateManager() runs the module method on every call. Each fragment injection
        // therefore receives whatever that method returns, not a memoized instance.
        ResponsiveWebFragment_MembersInjector.injectAuthStateManager(
            instance, DaggerAppComponent.this.getAuthStateManager());
        // Shared preferences come from the memoized root provider, so this fragment and the API
        // services read the same preferences object.
        ResponsiveWebFragment_MembersInjector.injectSharedPreferences(
            instance, DaggerAppComponent.this.providesSharedPreferencesProvider.get());
        return instance;
      }
    }
  }
}
