/*
 * Shows a progress dialog with a title and a message that cannot be cancelled and survives
 * configuration changes. create stores the two strings in the fragment arguments, onCreateDialog
 * reads them into an indeterminate MaterialDialog, and onCreate turns on instance retention. The
 * dialog closes only when code dismisses the fragment.
 */
package com.zenvafen.spanishenglish;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

public class RetainDialog extends DialogFragment {

    private static final String TITLE_KEY = "TITLE";
    private static final String CONTENT_KEY = "CONTENT";

    public interface RetailDialogInterface {
        void onDismissed();
    }

    public RetainDialog() {
        // Required empty public constructor
    }

    /**
     * Use this instead of the constructor, because onCreateDialog reads getArguments(), which only
     * this sets. The arguments persist, so the text returns whenever the dialog is rebuilt.
     */
    public static RetainDialog create(String title, String content) {
        RetainDialog waitDialog = new RetainDialog();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(CONTENT_KEY, content);

        waitDialog.setArguments(args);

        return waitDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retention keeps this fragment instance when the activity is recreated. Non-cancelable
        // means back presses and outside touches cannot close it.
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // keep the retained dialog from being dismissed when its view is destroyed
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // progress(true, 0) gives a spinner with no bar to fill, so the 0 sets no range.
        return new MaterialDialog.Builder(getActivity())
                .iconRes(R.drawable.dialog_icon)
                .title(getArguments().getString(TITLE_KEY))
                .content(getArguments().getString(CONTENT_KEY))
                .progress(true, 0)
                .cancelable(false)
                .build();
    }
}
