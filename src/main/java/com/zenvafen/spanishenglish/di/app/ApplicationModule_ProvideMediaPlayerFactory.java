/*
 * Hands out MediaPlayer objects through Dagger's Factory interface by calling the module's
 * provideMediaPlayer on each get() and rejecting a null result through Preconditions.checkNotNull.
 */
package com.zenvafen.spanishenglish.di.app;

import android.media.MediaPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMediaPlayerFactory implements Factory<MediaPlayer> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideMediaPlayerFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public MediaPlayer get() {
        // The module is asked again on every call, so each get() returns whatever that call
        // produces.
        return Preconditions.checkNotNull(
                module.provideMediaPlayer(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MediaPlayer> create(ApplicationModule module) {
        return new ApplicationModule_ProvideMediaPlayerFactory(module);
    }
}
