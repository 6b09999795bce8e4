/*
 * Makes ApplicationModule.provideGoogleCredentials available as a Factory. Each get calls the
 * module, which constructs a new GoogleCredentials, so sharing one instance relies on the scope
 * applied around this factory.
 */
package com.zenvafen.spanishenglish.di.app;

import com.zenvafen.billing.googleaccountapi.GoogleCredentials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideGoogleCredentialsFactory implements Factory<GoogleCredentials> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideGoogleCredentialsFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public GoogleCredentials get() {
        // A null result stops here with the message.
        return Preconditions.checkNotNull(
                module.provideGoogleCredentials(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GoogleCredentials> create(ApplicationModule module) {
        return new ApplicationModule_ProvideGoogleCredentialsFactory(module);
    }
}
