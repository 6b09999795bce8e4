/*
 * Shows CustomDialog instances built with the TALKAO style in a Robolectric FragmentActivity and
 * drives them by clicking views in the inflated layout. One test checks that a negative click
 * reaches the button listener once and removes the dialog. The other picks a radio item and checks
 * that the positive click reports the button, item text and index together. show idles the main
 * looper so the fragment transaction has run before views are looked up.
 */
package com.zenvafen.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvafen.spanishenglish.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogTest {
    /**
     * A field initialiser, so each test gets a new activity, because JUnit creates a new instance
     * per test.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void aButtonReachesTheListenerAndClosesTheDialog() {
        List<CustomDialog.CustomDialogButton> pressed = new ArrayList<>();
        CustomDialog dialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .titleIconRes(R.drawable.ic_delete_white)
                .title(R.string.app_name)
                .message(R.string.delete)
                .positive(R.string.Ok)
                .negative(R.string.no)
                .build(activity);
        // Collects every pressed button, and the list must hold exactly one entry afterwards.
        dialog.setButtonListener(pressed::add);
        View view = show(dialog);

        assertEquals(activity.getString(R.string.delete), ((TextView) view.findViewById(R.id.custom_dialog_message)).getText().toString());
        view.findViewById(R.id.custom_dialog_negative).performClick();
        // Fragment removal is committed asynchronously, so the looper is idled before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(CustomDialog.CustomDialogButton.NEGATIVE), pressed);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void positiveReportsTheChosenItem() {
        // The slots hold the button, the item text and its index, in the same order as the
        // expected list.
        Object[] chosen = new Object[3];
        // Item 1 ("normal") is preselected. The test clicks child 2 to change the choice to
        // "large".
        CustomDialog dialog = new CustomDialog.Builder(DialogStyle.TALKAO)
                .title(R.string.app_name)
                .titles(new ArrayList<>(Arrays.asList("small", "normal", "large")), 1)
                .message(R.string.font_size)
                .positive(R.string.ok)
                .negative(R.string.cancel)
                .build(activity);
        dialog.setSelectedItemListener((button, which, index) -> {
            chosen[0] = button;
            chosen[1] = which;
            chosen[2] = index;
        });
        View view = show(dialog);

        ((RadioGroup) view.findViewById(R.id.custom_dialog_titles)).getChildAt(2).performClick();
        view.findViewById(R.id.custom_dialog_positive).performClick();

        assertEquals(Arrays.asList(CustomDialog.CustomDialogButton.POSITIVE, "large", 2), Arrays.asList(chosen));
    }

    private View show(CustomDialog dialog) {
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // Without the idle above, the transaction would not have run and the view could still be
        // null.
        return dialog.getView();
    }
}
