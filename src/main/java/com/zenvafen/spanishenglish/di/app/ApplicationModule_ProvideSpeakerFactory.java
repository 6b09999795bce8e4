/*
 * Supplies a Speaker by taking a MediaPlayer from the injected provider and passing it to
 * ApplicationModule.provideSpeaker. Each get() call repeats both steps and throws a
 * NullPointerException with the given message if the module returns null.
 */
package com.zenvafen.spanishenglish.di.app;

import android.media.MediaPlayer;

import com.zenvafen.helper.speaker.Speaker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSpeakerFactory implements Factory<Speaker> {
    private final ApplicationModule module;

    private final Provider<MediaPlayer> mediaPlayerProvider;

    public ApplicationModule_ProvideSpeakerFactory(
            ApplicationModule module, Provider<MediaPlayer> mediaPlayerProvider) {
        this.module = module;
        this.mediaPlayerProvider = mediaPlayerProvider;
    }

    @Override
    public Speaker get() {
        return Preconditions.checkNotNull(
                module.provideSpeaker(mediaPlayerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same as the constructor, but typed as the Factory interface; each call returns a new
     * factory.
     */
    public static Factory<Speaker> create(
            ApplicationModule module, Provider<MediaPlayer> mediaPlayerProvider) {
        return new ApplicationModule_ProvideSpeakerFactory(module, mediaPlayerProvider);
    }

}
