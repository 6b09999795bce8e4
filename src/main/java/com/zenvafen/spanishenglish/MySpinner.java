/*
 * A Spinner that also reports every setSelection call to a second listener, including when the
 * current position is selected again.
 */
package com.zenvafen.spanishenglish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

public class MySpinner extends Spinner {


    /**
     * This optional listener receives null for the parent and view and 0 for the id, so it can
     * rely only on the position.
     */
    AdapterView.OnItemSelectedListener listener;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        // Notify even when the same position is selected again
        if(listener != null)
            listener.onItemSelected(null, null, position, 0);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(
            AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
