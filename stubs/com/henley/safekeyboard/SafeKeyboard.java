// Stand-in for SafeKeyboard (com.henley.safekeyboard, not served by the registry): a working
// on-screen keyboard drawn into the view given as setKeyboardView (a ViewGroup, e.g. a LinearLayout
// at the bottom of the screen). It types into the EditText it serves instead of the system IME.
// Type 1 is a digit pad; any other type is letters and digits with a shift key.
package com.henley.safekeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SafeKeyboard {
    /** The digit pad type; any other type shows letters and digits. */
    private static final int TYPE_NUMBER = 1;
    private static final String DIGITS = "1234567890";
    private static final String[] LETTER_ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final String KEY_DELETE = "\u232b";
    private static final String KEY_SHIFT = "\u21e7";
    private static final String KEY_DONE = "\u2713";

    private final Activity activity;
    private final ViewGroup keyboardView;
    private final boolean random;
    private final int keyboardState;
    private boolean upperLetter;
    private int keyboardType;
    private EditText editText;

    private SafeKeyboard(Builder builder) {
        activity = builder.activity;
        keyboardView = builder.keyboardView;
        random = builder.random;
        upperLetter = builder.upperLetter;
        keyboardType = builder.keyboardType;
        keyboardState = builder.keyboardState;
        setEditText(builder.editText);
        rebuild();
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder(activity);
    }

    public void setKeyboardType(int keyboardType) {
        if (this.keyboardType != keyboardType) {
            this.keyboardType = keyboardType;
            rebuild();
        }
    }

    /** Shows the keyboard for the field it already serves. */
    public void show() {
        if (keyboardView == null) {
            return;
        }
        hideSystemKeyboard();
        keyboardView.setVisibility(View.VISIBLE);
    }

    /** Shows the keyboard for this field from now on. */
    public void show(EditText editText) {
        setEditText(editText);
        show();
    }

    public void hide() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    private void setEditText(EditText editText) {
        this.editText = editText;
        if (editText != null) {
            // The system keyboard stays away from the field this keyboard types into.
            editText.setShowSoftInputOnFocus(false);
        }
    }

    private void hideSystemKeyboard() {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void rebuild() {
        if (keyboardView == null) {
            return;
        }
        keyboardView.removeAllViews();
        if (keyboardView instanceof LinearLayout) {
            ((LinearLayout) keyboardView).setOrientation(LinearLayout.VERTICAL);
        }
        List<String> digits = new ArrayList<>();
        for (char c : DIGITS.toCharArray()) {
            digits.add(String.valueOf(c));
        }
        if (random) {
            Collections.shuffle(digits);
        }
        if (keyboardType == TYPE_NUMBER) {
            addRow(digits.subList(0, 3));
            addRow(digits.subList(3, 6));
            addRow(digits.subList(6, 9));
            List<String> last = new ArrayList<>();
            last.add(KEY_DONE);
            last.add(digits.get(9));
            last.add(KEY_DELETE);
            addRow(last);
            return;
        }
        addRow(digits);
        for (int i = 0; i < LETTER_ROWS.length; i++) {
            List<String> row = new ArrayList<>();
            if (i == LETTER_ROWS.length - 1) {
                row.add(KEY_SHIFT);
            }
            for (char c : LETTER_ROWS[i].toCharArray()) {
                String s = String.valueOf(c);
                row.add(upperLetter ? s.toUpperCase() : s);
            }
            if (i == LETTER_ROWS.length - 1) {
                row.add(KEY_DELETE);
            }
            addRow(row);
        }
        List<String> last = new ArrayList<>();
        last.add(KEY_DONE);
        addRow(last);
    }

    private void addRow(List<String> keys) {
        Context context = keyboardView.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        for (final String key : keys) {
            TextView button = new TextView(context);
            button.setText(key);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            button.setTextColor(Color.BLACK);
            button.setBackgroundColor(Color.WHITE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height, 1f);
            lp.setMargins(2, 2, 2, 2);
            row.addView(button, lp);
        }
        keyboardView.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onKey(String key) {
        if (KEY_DONE.equals(key)) {
            hide();
            return;
        }
        if (KEY_SHIFT.equals(key)) {
            upperLetter = !upperLetter;
            rebuild();
            return;
        }
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        if (KEY_DELETE.equals(key)) {
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(start, end, key);
        }
    }

    public static class Builder {
        private final Activity activity;
        private boolean random;
        private boolean upperLetter;
        private EditText editText;
        private ViewGroup keyboardView;
        private int keyboardType = TYPE_NUMBER;
        private int keyboardState;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** Shuffles the digit keys. */
        public Builder setRandom(boolean random) {
            this.random = random;
            return this;
        }

        /** Starts with capital letters. */
        public Builder setUpperLetter(boolean upperLetter) {
            this.upperLetter = upperLetter;
            return this;
        }

        public Builder setEditText(EditText editText) {
            this.editText = editText;
            return this;
        }

        /** The view the keys are drawn into; it is shown and hidden with the keyboard. */
        public Builder setKeyboardView(ViewGroup keyboardView) {
            this.keyboardView = keyboardView;
            return this;
        }

        public Builder setKeyboardType(int keyboardType) {
            this.keyboardType = keyboardType;
            return this;
        }

        public Builder setKeyboardState(int keyboardState) {
            this.keyboardState = keyboardState;
            return this;
        }

        public SafeKeyboard build() {
            return new SafeKeyboard(this);
        }
    }
}
