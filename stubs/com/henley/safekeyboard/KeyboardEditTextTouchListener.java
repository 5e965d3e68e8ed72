// Stand-in for SafeKeyboard (com.henley.safekeyboard, not served by the registry): a working
// on-screen keyboard drawn into the view given as setKeyboardView (a ViewGroup, e.g. a LinearLayout
// at the bottom of the screen). It types into the EditText it serves instead of the system IME.
// Type 1 is a digit pad; any other type is letters and digits with a shift key.
package com.henley.safekeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/** A touch on the field brings up the safe keyboard, of the given type, for that field. */
public class KeyboardEditTextTouchListener implements View.OnTouchListener {
    private final SafeKeyboard safeKeyboard;
    private final int keyboardType;

    public KeyboardEditTextTouchListener(SafeKeyboard safeKeyboard, int keyboardType) {
        this.safeKeyboard = safeKeyboard;
        this.keyboardType = keyboardType;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (safeKeyboard != null && event.getActionMasked() == MotionEvent.ACTION_UP && v instanceof EditText) {
            safeKeyboard.setKeyboardType(keyboardType);
            safeKeyboard.show((EditText) v);
        }
        // The field still gets the touch, for focus and the cursor.
        return false;
    }
}
