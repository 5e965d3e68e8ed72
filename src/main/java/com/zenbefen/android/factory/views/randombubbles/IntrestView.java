/*
 * Draws a round text bubble. When selected, it has a filled main-colour oval with white text; when
 * not, a white oval with a thin main-colour ring and main-colour text.
 */
package com.zenbefen.android.factory.views.randombubbles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A round interest bubble: outlined when not chosen, filled when chosen.
 */
public class IntrestView extends TextView {

    /**
     * One drawable, set as the background once and then recoloured in place by select.
     */
    private final GradientDrawable background = new GradientDrawable();

    public IntrestView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        background.setShape(GradientDrawable.OVAL);
        setBackground(background);
        // Each bubble starts in the unselected look.
        select(false);
    }

    public void select(boolean selected) {
        // Also sets the view's selected state, so state-based resources follow the same flag.
        setSelected(selected);
        int main = 0xffff6a3d;
        if (selected) {
            background.setColor(main);
            background.setStroke(0, main);
            setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.WHITE);
            // The ring is one dp truncated to whole pixels; at density 2.75 it is 2 px wide.
            background.setStroke((int) (getResources().getDisplayMetrics().density), main);
            setTextColor(main);
        }
    }
}
