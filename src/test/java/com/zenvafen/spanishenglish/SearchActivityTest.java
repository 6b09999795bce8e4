package com.zenvafen.spanishenglish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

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

/**
 * The search screen over the history, and the history rows' copy and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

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
        assertEquals(2, search.resultRecyclerView.getAdapter().getItemCount());

        search.enterSearchHistory.setText("gato");
        assertEquals(View.VISIBLE, search.searchResultRecyclerView.getVisibility());
        assertEquals(1, search.searchResultRecyclerView.getAdapter().getItemCount());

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
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialog dialog = (CustomDialog) search.getSupportFragmentManager().getFragments().get(0);
        dialog.getView().findViewById(R.id.custom_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, DatabaseManager.getInstance().getAllResult().size());
        assertEquals(0, search.resultRecyclerView.getAdapter().getItemCount());
    }
}
