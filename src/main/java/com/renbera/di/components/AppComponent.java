/*
 * Dagger root component for the application, scoped @Singleton and assembled from the six listed
 * modules, including the gradebook and responsive web activity injection modules. Its builder
 * binds the Application instance and accepts an AppModule before build; the built component
 * injects Aware3Application and exposes the AuthInterceptor.
 */
package com.renbera.di.components;

import android.app.Application;

import com.renbera.di.modules.AppConfigModule;
import com.renbera.di.modules.AppModule;
import com.renbera.di.modules.FactsAuthenticationModule;
import com.renbera.di.modules.ViewModelFactoryModule;
import com.renbera.di.modules.gradebook.GradebookActivityInjectionModule;
import com.renbera.di.modules.responsiveweb.ResponsiveWebActivityInjectionModule;
import com.renbera.general.Aware3Application;
import com.renbera.helpers.Retrofit.AuthInterceptor;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjector;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AppModule.class,
        ViewModelFactoryModule.class,
        AppConfigModule.class,
        FactsAuthenticationModule.class,
        GradebookActivityInjectionModule.class,
        ResponsiveWebActivityInjectionModule.class
})
public interface AppComponent extends AndroidInjector<Aware3Application> {

    void inject(Aware3Application application);

    // Provision method, so code outside field injection can get the component's AuthInterceptor.
    AuthInterceptor authInterceptor();

    @Component.Builder
    interface Builder {

        @BindsInstance
        AppComponent.Builder application(Application application);

        AppComponent.Builder appModule(AppModule appModule);

        AppComponent build();
    }
}
