package com.zenvafen.dialogs;

import androidx.annotation.LayoutRes;

import com.zenvafen.spanishenglish.R;

/**
 * Look of a CustomDialog: each style names the layout the dialog is drawn with.
 */
public enum DialogStyle {
    TALKAO(R.layout.custom_dialog);

    @LayoutRes
    final int layout;

    DialogStyle(@LayoutRes int layout) {
        this.layout = layout;
    }
}
