/*
 * Shows a clear mark as the end compound drawable whenever the field holds text, and empties the
 * field when a touch is released over it. A TextWatcher keeps the mark in step with every text
 * change.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText with a clear mark at its end while it holds text; a tap on the mark empties it.
 */
public class CleanableEditText extends AppCompatEditText {

    private final Drawable mClear;

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        mClear = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (mClear != null) {
            // Sized from the text size in pixels; 40px text gives a 48px square mark.
            int size = (int) (getTextSize() * 1.2f);
            mClear.setBounds(0, 0, size, size);
        }
        // Called here because the watcher below is not yet registered for text set during
        // construction.
        updateClear();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClear();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClear() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean show = getText() != null && getText().length() > 0;
        // Only the end slot changes; the start, top and bottom drawables are put back as they
        // were.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? mClear : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mClear != null && getCompoundDrawablesRelative()[2] != null) {
            // The tap zone is measured inward from the view's right edge, by the end padding plus
            // the mark's width. Returning true keeps the event from normal EditText handling.
            // setText("") fires the watcher, which hides the mark.
            int start = getWidth() - getPaddingEnd() - mClear.getBounds().width();
            if (event.getX() >= start) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
