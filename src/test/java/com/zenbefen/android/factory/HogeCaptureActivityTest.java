/*
 * Drives the QR scanner screen through its two inputs: a picture returned from the album picker,
 * and text handed straight to onScanQRCodeSuccess. Each test builds the scanner with camera
 * permission and loaded configuration, then checks where the result goes. A route opens the screen
 * it names with its id, any other text goes to the result screen, and a theme code changes the
 * global main colour. A picture without a code is first sent to a crop and only refused after the
 * cropped copy also fails. The theme test restores the static colour and theme data it changes.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yalantis.ucrop.UCrop;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.app.compscanstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.UserAllows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HogeCaptureActivityTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    private HogeCaptureActivity scanner() {
        // Permission is granted before the activity is built, so its creation and setup already
        // run with camera access in place.
        UserAllows.permissions(Manifest.permission.CAMERA);
        ConfigureUtils.init(); // as the app's start loads it before 我的 opens the scanner
        return Robolectric.buildActivity(HogeCaptureActivity.class).setup().get();
    }

    /**
     * A PNG of 300x300 px: the QR code of the text drawn by zxing's writer, or plain white when the text is null.
     * Robolectric's default (legacy) graphics read a PNG's real pixels, so no native graphics are needed (Arm too).
     */
    private static File picture(String text, String name) throws Exception {
        // The RGB type has no alpha, and the loop below writes every one of the 90,000 pixels.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A null text leaves the matrix null, so each pixel falls to white; blank.png is made this
        // way.
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set module in the matrix becomes black and everything else white, so the
                // matrix size matches the 300 x 300 image one to one.
                image.setRGB(x, y, code != null && code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The file lives in the Robolectric application's cache directory, and the name keeps the
        // coded picture and the blank one apart.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Taps 从相册中选择 and hands the picture back as the system picker's result. */
    private static void pick(HogeCaptureActivity activity, File picture) throws InterruptedException {
        UserAllows.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ModuleRun.tap(activity, () -> activity.findViewById(R.id.choose_qrcde_from_gallery));
        // This takes the started intent off the shadow's queue; null would mean the tap started
        // nothing.
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the album control took the tap", picker);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The result is delivered against the picker's own intent so it carries that request's
        // code, and its data is a file Uri pointing at the PNG.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void pickedPictureOfACodeOpensWhatItNames() throws Exception {
        HogeCaptureActivity activity = scanner();
        pick(activity, picture("hogeUrl://module://mine/BrowseHistory?id=7", "code.png"));

        // Decoding is waited for rather than assumed done; finishing marks that the route was
        // handled.
        assertTrue(ModuleRun.waitFor(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseHistoryActivity.class.getName(), next.getComponent().getClassName());
        // The id extra comes from the route's query, so id=7 arrives as the string "7".
        assertEquals("7", next.getStringExtra("id"));
    }

    @Test
    public void pickedPictureWithoutACodeIsRefusedAfterTheCropRetry() throws Exception {
        HogeCaptureActivity activity = scanner();
        File blank = picture(null, "blank.png");
        pick(activity, blank);

        // A picture with no code is not refused at once: a crop request must be started first.
        assertTrue("the crop", ModuleRun.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The request code must be UCrop's, so the result below is routed to the crop handling.
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop's output is produced by copying the blank picture to the Uri the scanner chose,
        // so the second decode sees the same white image.
        Files.copy(blank.toPath(), new File(cropped.getPath()).toPath());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        assertTrue(ModuleRun.waitFor(() -> "未识别到二维码".equals(ShadowToast.getTextOfLatestToast())));
        // Refusing the picture must not close the scanner.
        assertFalse("the scanner stays", activity.isFinishing());
    }

    @Test
    public void scannedRouteOpensTheScreenItNames() {
        HogeCaptureActivity activity = scanner();
        // The text goes straight into the success callback as a camera scan would deliver it; the
        // route is checked without waiting, so it must start the screen synchronously.
        activity.onScanQRCodeSuccess("hogeUrl://module://mine/BrowseHistory?id=5");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownCodeIsShownOnTheResultScreen() {
        HogeCaptureActivity activity = scanner();
        // This text matches no scheme that the route and theme cases use.
        activity.onScanQRCodeSuccess("ticket 42");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HogeCaptureResultActivity.class.getName(), next.getComponent().getClassName());
        // The result activity is built from the started intent, which checks that the raw text
        // travels in that intent.
        HogeCaptureResultActivity result = Robolectric.buildActivity(HogeCaptureResultActivity.class, next)
                .setup().get();
        assertEquals("ticket 42", ((TextView) result.findViewById(R.id.capture_result_content)).getText().toString());
    }

    @Test
    public void themeCodeAppliesItsMainColourAndClosesTheScanner() throws Exception {
        // The first theme record supplies both the code to scan and the colour expected
        // afterwards.
        JsonObject theme = ModuleRun.record("factory1/themes", 0);
        // Variable.MAIN_COLOR is static and shared by every test, so it is saved here and put back
        // in the finally block.
        int colour = Variable.MAIN_COLOR;
        try {
            HogeCaptureActivity unknown = scanner();
            unknown.onScanQRCodeSuccess("hogetheme://" + Base64.encodeToString("no-such-theme".getBytes("UTF-8"), Base64.NO_WRAP));
            assertTrue(ModuleRun.waitFor(() -> "主题不存在".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse("the scanner stays", unknown.isFinishing());
            assertEquals(colour, Variable.MAIN_COLOR);

            HogeCaptureActivity activity = scanner();
            activity.onScanQRCodeSuccess("hogetheme://" + Base64.encodeToString(theme.get("code").getAsString().getBytes("UTF-8"), Base64.NO_WRAP));
            assertTrue(ModuleRun.waitFor(activity::isFinishing));
            // The record's colour string is parsed with Color.parseColor, so it must be in a form
            // that method accepts.
            assertEquals(Color.parseColor(theme.get("color").getAsString()), Variable.MAIN_COLOR);
        } finally {
            Variable.MAIN_COLOR = colour;
            // The theme data is reset to empty whether the assertions pass or fail.
            Variable.THEME_DATA = "";
        }
    }
}
