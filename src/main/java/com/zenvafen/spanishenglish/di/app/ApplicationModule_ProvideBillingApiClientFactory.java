/*
 * Turns ApplicationModule.provideBillingApiClient into a Factory. Each get pulls GoogleCredentials
 * from its provider and hands them to the module, which builds the client around them.
 */
package com.zenvafen.spanishenglish.di.app;

import com.zenvafen.billing.billingapi.BillingApiClient;
import com.zenvafen.billing.googleaccountapi.GoogleCredentials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideBillingApiClientFactory implements Factory<BillingApiClient> {
    private final ApplicationModule module;

    /**
     * The credentials are held as a provider rather than a value, so they are fetched only when
     * get runs, not when the factory is made.
     */
    private final Provider<GoogleCredentials> googleCredentialsProvider;

    public ApplicationModule_ProvideBillingApiClientFactory(ApplicationModule module, Provider<GoogleCredentials> googleCredentialsProvider) {
        this.module = module;
        this.googleCredentialsProvider = googleCredentialsProvider;
    }

    @Override
    public BillingApiClient get() {
        return Preconditions.checkNotNull(
                module.provideBillingApiClient(googleCredentialsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * create only wraps the constructor and takes the same arguments.
     */
    public static Factory<BillingApiClient> create(ApplicationModule module, Provider<GoogleCredentials> googleCredentialsProvider) {
        return new ApplicationModule_ProvideBillingApiClientFactory(module, googleCredentialsProvider);
    }
}
