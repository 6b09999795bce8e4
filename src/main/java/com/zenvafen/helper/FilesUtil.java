package com.zenvafen.helper;

import android.content.Context;

import de.sciss.jump3r.lowlevel.LameEncoder;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Where the sound files live and how a synthesized WAV becomes an mp3.
 */
public class FilesUtil {

    private FilesUtil() {
    }

    /**
     * fileName inside the app's external files folder path, e.g. "sounds".
     */
    public static File getFile(Context context, String path, String fileName) {
        return new File(context.getExternalFilesDir(path), fileName);
    }

    /**
     * The cache name of one side of a history entry: fromId 42 in "es" gives "42_es.mp3".
     */
    public static String getFileName(Long fromId, String languageCode, boolean mp3) {
        return fromId + "_" + languageCode + (mp3 ? ".mp3" : ".wav");
    }

    /**
     * Encodes the WAV held in file to mp3 in its place, then hands the file to onSuccess; on
     * failure the file is deleted and onError gets the cause.
     */
    public static void convertWavToMp3(File file, Consumer<File> onSuccess, Consumer<Throwable> onError) {
        ByteArrayOutputStream mp3 = new ByteArrayOutputStream();
        try {
            try (AudioInputStream wav = AudioSystem.getAudioInputStream(file)) {
                LameEncoder encoder = new LameEncoder(wav.getFormat(), 64,
                        LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
                byte[] pcm = new byte[encoder.getPCMBufferSize()];
                byte[] buffer = new byte[encoder.getMP3BufferSize()];
                int read;
                while ((read = wav.read(pcm)) > 0) {
                    mp3.write(buffer, 0, encoder.encodeBuffer(pcm, 0, read, buffer));
                }
                mp3.write(buffer, 0, encoder.encodeFinish(buffer));
                encoder.close();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                mp3.writeTo(out);
            }
        } catch (IOException | UnsupportedAudioFileException | RuntimeException e) {
            file.delete();
            accept(onError, e);
            return;
        }
        accept(onSuccess, file);
    }

    private static <T> void accept(Consumer<T> consumer, T value) {
        try {
            consumer.accept(value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
