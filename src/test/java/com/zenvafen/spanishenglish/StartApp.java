/*
 * Launches the app through AppStartTest.startApp, handing it save. It then types the -Dsentence
 * value and sends it, and waits until the history adapter has an item. The looper is then pumped
 * fifty times with 20 ms sleeps, about a second, before printing the translation and saving the
 * last screen. save lays the window out at 720×1280, draws it into a bitmap and writes a numbered
 * PNG.
 */
package com.zenvafen.spanishenglish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenvafen.helper.Await;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not a test (surefire runs it only when named): the app from its launcher
 * against the stub server, translating -Dsentence from the first language to the second, with a
 * PNG of each screen in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Counts saved screens, so the files are named in order, for example 1-MainActivity.png.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        MainActivity main = AppStartTest.startApp(this::save);
        main.enterText.setText(System.getProperty("sentence", "Hello my friend"));
        main.cardSend.performClick();
        Await.until(() -> main.historyWithNativeAdsAdapter.getItemCount() > 0);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Translation: " + main.toResult.getText());
        save(main);
    }

    private void save(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView();
        // 720×1280 pixels is 360×640 dp at xhdpi's density of 2, matching the @Config qualifiers.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Rethrown unchecked, so save needs no throws clause and can be passed as a method
            // reference.
            throw new RuntimeException(e);
        }
        System.out.println("Screen: " + file);
    }
}
