/*
 * Exposes the Billing passed into ApplicationModule as a Factory. Each get returns that same
 * object, because provideBilling only hands back the module's field.
 */
package com.zenvafen.spanishenglish.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.solovyev.android.checkout.Billing;

public final class ApplicationModule_ProvideBillingFactory implements Factory<Billing> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideBillingFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Billing get() {
        // If the module was built with a null Billing, this fails with the message on the first
        // request.
        return Preconditions.checkNotNull(
                module.provideBilling(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Billing> create(ApplicationModule module) {
        return new ApplicationModule_ProvideBillingFactory(module);
    }
}
