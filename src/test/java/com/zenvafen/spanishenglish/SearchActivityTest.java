/*
 * Tests SearchActivity over a translation history written straight into DatabaseManager. store
 * saves one source text with one attached translation. firstRow forces a layout pass so the
 * RecyclerView creates row views that can be clicked. The tests cover filtering while typing and
 * keeping a cleared search for the next screen, copying a translation to the clipboard and
 * deleting a row through the CustomDialog after a long press. They also cover rebinding a reused
 * holder to a row that has no translation, and the stop buttons halting the speaker.
 */
package com.zenvafen.spanishenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvafen.dialogs.CustomDialog;
import com.zenvafen.spanishenglish.Database.DatabaseManager;
import com.zenvafen.spanishenglish.Database.FromResult;
import com.zenvafen.spanishenglish.Database.ToResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The search screen over the history, and the history rows' copy and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Attaches the ToResult to the FromResult and stores them with the one-argument
     * insertTranslation, using en_US and es_ES codes.
     */
    private static void store(String text, String translation) {
        FromResult fromResult = new FromResult();
        fromResult.setText(text);
        fromResult.setLanguageCode("en_US");
        ToResult toResult = new ToResult();
        toResult.setText(translation);
        toResult.setLanguageCode("es_ES");
        fromResult.addToResult(toResult);
        DatabaseManager.getInstance().insertTranslation(fromResult);
    }

    /**
     * A RecyclerView creates child views only during layout. measure(0, 0) passes an UNSPECIFIED
     * spec of size 0, and laying out into a 1000×3000 box gives room for the first row. The result
     * is null if the adapter is empty.
     */
    private static View firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(0);
    }

    @Test
    public void searchFiltersAsYouTypeAndAClearedSearchStaysCleared() {
        store("the dog", "el perro");
        store("the cat", "el gato");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        // Two stored pairs give two rows; their order is not asserted here.
        assertEquals(2, search.resultRecyclerView.getAdapter().getItemCount());

        // No looper idle follows, so the filter must apply within setText: "gato" matches only the
        // second stored pair.
        search.enterSearchHistory.setText("gato");
        assertEquals(View.VISIBLE, search.searchResultRecyclerView.getVisibility());
        assertEquals(1, search.searchResultRecyclerView.getAdapter().getItemCount());

        // The search text is kept for the next screen, so the new screen below must find it empty
        // and show the full list of two.
        search.enterSearchHistory.setText("");
        controller.pause().stop().destroy();
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("", again.enterSearchHistory.getText().toString());
        assertEquals(View.VISIBLE, again.resultRecyclerView.getVisibility());
        assertEquals(2, again.resultRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aRowCopiesItsTranslationAndIsDeletedAfterConfirming() {
        store("the dog", "el perro");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View row = firstRow(search.resultRecyclerView);

        row.findViewById(R.id.to_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("el perro", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.performLongClick();
        // Lets the dialog fragment's transaction commit before the fragment manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first fragment, which relies on the dialog being the only fragment attached.
        CustomDialog dialog = (CustomDialog) search.getSupportFragmentManager().getFragments().get(0);
        dialog.getView().findViewById(R.id.custom_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming empties both the database and the adapter.
        assertEquals(0, DatabaseManager.getInstance().getAllResult().size());
        assertEquals(0, search.resultRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aRowWithoutATranslationShowsNoneFromTheRowItsViewShowedBefore() {
        store("the dog", "el perro");
        FromResult alone = new FromResult();
        alone.setText("the cat");
        alone.setLanguageCode("en_US");
        DatabaseManager.getInstance().insertTranslation(alone);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        RecyclerView.Adapter adapter = search.resultRecyclerView.getAdapter();
        // One holder is bound to position 1, which shows "the dog" with "el perro", and then to
        // position 0, "the cat", which has no translation. The to_text must come back empty rather
        // than keep "el perro".
        RecyclerView.ViewHolder holder = adapter.createViewHolder(search.resultRecyclerView, 0);
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        assertEquals("the cat", ((TextView) holder.itemView.findViewById(R.id.from_text)).getText().toString());
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.to_text)).getText().toString());
        // The test has no assertion after this click; it passes as long as copying with no
        // translation does not throw.
        holder.itemView.findViewById(R.id.to_copy).performClick();
    }

    @Test
    public void aSearchResultsStopButtonsStopTheClip() {
        store("the dog", "el perro");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.enterSearchHistory.setText("dog");
        View row = firstRow(search.searchResultRecyclerView);
        // Gives every media source a 1000 ms duration and no preparation delay, so "clip.mp3"
        // plays without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each pass plays the clip again, so both the from_stop and to_stop buttons of the same
        // row are each shown to stop it.
        for (int stop : new int[] {R.id.from_stop, R.id.to_stop}) {
            search.speaker.play("clip.mp3", null);
            assertTrue(search.speaker.isPlaying());
            row.findViewById(stop).performClick();
            assertFalse(search.speaker.isPlaying());
        }
        // The search is kept for the next screen, so it is cleared again.
        search.enterSearchHistory.setText("");
    }
}
