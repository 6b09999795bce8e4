package com.zenvafen.helper.speaker;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one sound file at a time with the MediaPlayer it is given.
 */
public class Speaker {

    private final MediaPlayer mediaPlayer;

    public Speaker(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * onFinish comes when the file has played to its end, not after stop.
     */
    public void play(String path, final SpeakerListener listener) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(mp -> listener.onFinish());
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                listener.onFailure();
                return true;
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            listener.onFailure();
        }
    }

    public void stop() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public interface SpeakerListener {
        void onFinish();

        void onFailure();
    }
}
