/*
 * Opens FontPopWindow at size 2 and presses the enlarge button twice in the shown dialog. It then
 * checks the size passed to the callback and the size saved in the FinalDb.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FontPopWindowTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void fontStepsUpToLargestAndChoiceIsStored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FinalDb db = FinalDb.create(activity, "font_test.db");
        // Every size handed to setFontSize is collected, but only the last one is checked.
        final List<Integer> told = new ArrayList<>();
        FontPopWindow window = new FontPopWindow(activity, db, new NewsDetailUtil.INewsDetailCallBack() {
            @Override
            public void setFontSize(int size) {
                told.add(size);
            }
        });

        window.show(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.font_up).performClick();
        // From 2, two presses end at 3, so the second press doesn't go past 3.
        dialog.findViewById(R.id.font_up).performClick();

        assertEquals(3, (int) told.get(told.size() - 1));
        // The choice is saved as text in the DBDetailBean row under the key myFontUrl.
        assertEquals("3", Util.find(db, DBDetailBean.class, "myFontUrl").getData());
    }
}
