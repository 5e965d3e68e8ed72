/*
 * Opens the report screen for item n1 with the is_from_youliao flag set, then checks that the send
 * button does nothing until a reason is picked. Once a reason is tapped and text is entered, the
 * click toasts success and closes the screen.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.compreportstyle1.R;
import com.zenbefen.android.util.ResourceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompReportStyle1ActivityTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void feedReportIsSentOnlyOnceAReasonIsPicked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompReportStyle1Activity.class)
                .putExtra("id", "n1").putExtra("is_from_youliao", true);
        CompReportStyle1Activity activity = Robolectric.buildActivity(CompReportStyle1Activity.class, intent)
                .setup().get();
        GridView reasons = activity.findViewById(R.id.report_reason_nsg);
        ListAdapter adapter = reasons.getAdapter();
        // The grid's adapter must hold exactly nine reasons, so adding or removing a reason breaks
        // this count.
        assertEquals(9, adapter.getCount());

        activity.findViewById(R.id.report_btn).performClick();
        // With no reason picked, the click must leave the activity open.
        assertFalse(activity.isFinishing());

        // A null convertView makes the adapter inflate a fresh row for position 2, the third
        // reason, and clicking that row is what selects it.
        adapter.getView(2, null, reasons).performClick();
        ((EditText) activity.findViewById(R.id.report_content_et)).setText("spam");
        activity.findViewById(R.id.report_btn).performClick();
        assertEquals(ResourceUtils.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        // The success toast and the finishing state are checked together, so both must follow a
        // single click.
        assertTrue(activity.isFinishing());
    }
}
