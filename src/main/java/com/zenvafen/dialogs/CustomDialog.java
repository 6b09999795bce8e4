/*
 * Everything the dialog shows travels in its arguments Bundle. Builder.build turns resource ids
 * into strings and stores them under the ARG_ keys, and onCreateView reads them back into the
 * style's layout, hiding each part whose value is missing. Because the content sits in the
 * arguments, it is rebuilt when the fragment is recreated. The two listeners are plain fields,
 * though, and must be set again on a recreated instance. setButton wires each visible button so
 * that a press reports to the listeners and then dismisses the dialog.
 */
package com.zenvafen.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zenvafen.spanishenglish.R;

import java.util.ArrayList;

/**
 * Dialog with an icon, a title, a message, up to two buttons and optionally a progress bar or a
 * single-choice list. Built with {@link Builder}; a button press reaches the listeners, then closes
 * the dialog.
 */
public class CustomDialog extends DialogFragment {

    /**
     * Tells the listeners which button was pressed; both listener types receive it.
     */
    public enum CustomDialogButton {
        POSITIVE,
        NEGATIVE
    }

    public interface ButtonListener {
        void onClick(CustomDialogButton button);
    }

    /**
     * which is the chosen item's text, index its position (-1 when none is chosen).
     */
    public interface SelectedItemListener {
        void onClick(CustomDialogButton button, String which, int index);
    }

    /**
     * The fragment tag used by show(FragmentManager).
     */
    private static final String TAG = "CustomDialog";
    /**
     * Bundle keys written by Builder.build and read by onCreateView; both sides must use the same
     * constant.
     */
    private static final String ARG_STYLE = "style";
    private static final String ARG_ICON = "icon";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_PROGRESS = "progress";
    private static final String ARG_TITLES = "titles";
    private static final String ARG_SELECTED = "selected";

    private ButtonListener buttonListener;
    private SelectedItemListener selectedItemListener;
    /**
     * Kept as a field so that the click handler built in setButton reads the checked item at click
     * time, not at creation.
     */
    private RadioGroup titlesGroup;

    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setSelectedItemListener(SelectedItemListener selectedItemListener) {
        this.selectedItemListener = selectedItemListener;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws if the fragment has no arguments, so instances must come from Builder.build.
        Bundle args = requireArguments();
        // The style's layout must hold every id looked up below, because the results are used
        // without null checks.
        View view = inflater.inflate(((DialogStyle) args.getSerializable(ARG_STYLE)).layout, container, false);

        ImageView icon = view.findViewById(R.id.custom_dialog_icon);
        // 0 is the Builder's default and is never a valid resource id, so it means there is no
        // icon.
        if (args.getInt(ARG_ICON) != 0) {
            icon.setImageResource(args.getInt(ARG_ICON));
        } else {
            icon.setVisibility(View.GONE);
        }
        // A null title or message hides its TextView instead of showing empty text.
        setText(view.findViewById(R.id.custom_dialog_title), args.getString(ARG_TITLE));
        setText(view.findViewById(R.id.custom_dialog_message), args.getString(ARG_MESSAGE));
        ProgressBar progressBar = view.findViewById(R.id.custom_dialog_progress);
        progressBar.setVisibility(args.getBoolean(ARG_PROGRESS) ? View.VISIBLE : View.GONE);

        titlesGroup = view.findViewById(R.id.custom_dialog_titles);
        ArrayList<String> titles = args.getStringArrayList(ARG_TITLES);
        if (titles != null) {
            // Each title becomes a RadioButton in list order, so its child index equals its list
            // index. The generated id lets the RadioGroup keep a single choice and report it. With
            // titles A, B, C and selected 1, B starts checked; -1 or an out-of-range value leaves
            // all of them unchecked.
            for (int i = 0; i < titles.size(); i++) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setId(View.generateViewId());
                radioButton.setText(titles.get(i));
                titlesGroup.addView(radioButton);
                if (i == args.getInt(ARG_SELECTED)) {
                    radioButton.setChecked(true);
                }
            }
        } else {
            // With no titles the group stays empty, so a later press reports null and -1.
            titlesGroup.setVisibility(View.GONE);
        }

        // A button whose text is null is hidden and gets no click handler.
        setButton(view.findViewById(R.id.custom_dialog_positive), args.getString(ARG_POSITIVE), CustomDialogButton.POSITIVE);
        setButton(view.findViewById(R.id.custom_dialog_negative), args.getString(ARG_NEGATIVE), CustomDialogButton.NEGATIVE);
        return view;
    }

    private void setText(TextView textView, String text) {
        if (text != null) {
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void setButton(Button button, String text, CustomDialogButton which) {
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        // On a press, ButtonListener runs first, then SelectedItemListener, then dismiss. Both
        // listeners fire when both are set.
        button.setOnClickListener(v -> {
            if (buttonListener != null) {
                buttonListener.onClick(which);
            }
            if (selectedItemListener != null) {
                // With nothing checked, getCheckedRadioButtonId returns View.NO_ID, for which
                // findViewById returns null; that gives index -1 and a null text. With B of A, B,
                // C checked, the listener gets "B" and 1.
                View checked = titlesGroup.findViewById(titlesGroup.getCheckedRadioButtonId());
                int index = checked != null ? titlesGroup.indexOfChild(checked) : -1;
                selectedItemListener.onClick(which, checked != null ? ((RadioButton) checked).getText().toString() : null, index);
            }
            // Dismisses only after both listeners have run, so they still see the dialog attached.
            dismiss();
        });
    }

    /**
     * Ints left unset stay 0 and become null strings in build, which hides their views.
     */
    public static class Builder {
        private final DialogStyle style;
        private int titleIconRes;
        private int title;
        private int messageRes;
        private String message;
        private int positive;
        private int negative;
        /**
         * Cancelable by default, unless cancelable(false) is called.
         */
        private boolean cancelable = true;
        private boolean showProgressBar;
        private ArrayList<String> titles;
        private int selected;

        public Builder(DialogStyle style) {
            this.style = style;
        }

        public Builder titleIconRes(int titleIconRes) {
            this.titleIconRes = titleIconRes;
            return this;
        }

        public Builder title(int title) {
            this.title = title;
            return this;
        }

        /**
         * A message resource set here wins over a string set with message(String).
         */
        public Builder message(int message) {
            this.messageRes = message;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder positive(int positive) {
            this.positive = positive;
            return this;
        }

        public Builder negative(int negative) {
            this.negative = negative;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder showProgressBar(boolean showProgressBar) {
            this.showProgressBar = showProgressBar;
            return this;
        }

        /**
         * Pass -1 as selected to start with nothing checked.
         */
        public Builder titles(ArrayList<String> titles, int selected) {
            this.titles = titles;
            this.selected = selected;
            return this;
        }

        /**
         * Resource ids are turned into text here, with the activity's resources.
         */
        public CustomDialog build(Activity activity) {
            Bundle args = new Bundle();
            args.putSerializable(ARG_STYLE, style);
            args.putInt(ARG_ICON, titleIconRes);
            args.putString(ARG_TITLE, title != 0 ? activity.getString(title) : null);
            // For example, message(R.string.x) plus message("hi") shows the resource text, because
            // messageRes is not 0.
            args.putString(ARG_MESSAGE, messageRes != 0 ? activity.getString(messageRes) : message);
            args.putString(ARG_POSITIVE, positive != 0 ? activity.getString(positive) : null);
            args.putString(ARG_NEGATIVE, negative != 0 ? activity.getString(negative) : null);
            args.putBoolean(ARG_PROGRESS, showProgressBar);
            args.putStringArrayList(ARG_TITLES, titles);
            args.putInt(ARG_SELECTED, selected);

            CustomDialog dialog = new CustomDialog();
            dialog.setArguments(args);
            // Cancelability is set on the fragment itself rather than carried in the arguments.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
