/*
 * Exercises FilesUtil.convertWavToMp3 on a real file. It writes a WAV with javax.sound, converts
 * it in place, and checks both the callbacks and the bytes written. Converting the file again, now
 * holding MP3, must report an Exception and delete the file. results collects whatever either
 * callback receives, in order.
 */
package com.zenvafen.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesUtilTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> results = new ArrayList<>();

    @Test
    public void synthesizedWavBecomesMp3InPlaceAndOtherDataFails() throws Exception {
        // Half a second of a 440 Hz tone, 16-bit mono 16 kHz, as a TTS engine writes it.
        byte[] pcm = new byte[16000];
        // 8000 samples of two bytes each, low byte first to match the little-endian format below.
        for (int i = 0; i < pcm.length / 2; i++) {
            short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        // 16 kHz, 16-bit, mono, signed, with bigEndian false.
        AudioFormat format = new AudioFormat(16000, 16, 1, true, false);
        // Named .mp3 although it holds WAV data at first, because the conversion writes back to
        // the same file.
        File file = folder.newFile("1_en.mp3");
        // The length is counted in frames: 16000 bytes / 2 bytes per frame = 8000.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length / 2),
                AudioFileFormat.Type.WAVE, file);

        FilesUtil.convertWavToMp3(file, results::add, results::add);
        // Success passes the same File object, and no error is reported.
        assertEquals(List.of(file), results);
        byte[] mp3 = Files.readAllBytes(file.toPath());
        // An MPEG audio frame header starts with 11 set bits.
        assertTrue((mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0);

        results.clear();
        FilesUtil.convertWavToMp3(file, results::add, results::add);
        // The file now holds MP3 rather than WAV data, so the conversion fails, and that failure
        // path removes the file.
        assertTrue(results.get(0) instanceof Exception);
        assertFalse(file.exists());
    }
}
