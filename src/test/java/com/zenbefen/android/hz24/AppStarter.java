package com.zenbefen.android.hz24;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: the manifest's Application, then the launcher (or the
 * activity named first on the command line, with `--es key value` extras as `am start` takes them); runs the main
 * looper for a few seconds while it follows the activities that get started; prints the activity on top with the
 * visible texts of its views and saves a PNG of its window (target/screen.png, or -Dstart.png=FILE). A module link
 * ("module://sign/Screen?key=value") given instead of an activity is opened through the app's router (Go2Util.goTo).
 * Run: mvn -q -o test-compile exec:java@start [-Dexec.args="hz24.activity.SomeActivity --es key value"]
 */
public class AppStarter {
    public static void main(String[] argv) {
        // a system property reaches the test, which Robolectric loads again in its own class loader
        System.setProperty("start.args", String.join("\u0001", argv));
        standin.StandIn.start(); // the app's servers, on this machine

        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("START FAILED: " + failure.getMessage());
            failure.getException().printStackTrace(System.out);
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            String joined = System.getProperty("start.args", "");
            String[] args = joined.isEmpty() ? new String[0] : joined.split("\u0001");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            String name = null;
            for (int i = 0; i < args.length; i++) {
                if ("--es".equals(args[i]) && i + 2 < args.length) {
                    intent.putExtra(args[i + 1], args[i + 2]);
                    i += 2;
                } else if ("--el".equals(args[i]) && i + 2 < args.length) { // a long extra, as am's --el
                    intent.putExtra(args[i + 1], Long.parseLong(args[i + 2]));
                    i += 2;
                } else if ("--ei".equals(args[i]) && i + 2 < args.length) { // an int extra, as am's --ei
                    intent.putExtra(args[i + 1], Integer.parseInt(args[i + 2]));
                    i += 2;
                } else if (name == null) {
                    name = args[i];
                }
            }
            if (name != null && name.startsWith(Go2Util.SCHEME)) { // a module link: the app's router opens its screen
                Activity host = Robolectric.buildActivity(Activity.class).setup().get();
                Go2Util.goTo(host, name, "", "", intent.getExtras());
                intent = shadowOf(host).getNextStartedActivity();
                name = intent.getComponent().getClassName();
            }
            String pkg = "com.zenbefen.android.hz24";
            if (name == null) {
                name = launcher();
            } else if (name.startsWith(".")) {
                name = pkg + name;
            } else if (!name.contains(".") || name.startsWith("hz24.") || name.startsWith("factory.")) {
                name = "com.zenbefen.android." + name;
            }
            intent.setComponent(new ComponentName(pkg, name));
            System.out.println("start: " + name);
            Activity top = follow(intent);
            int seconds = Integer.getInteger("start.seconds", 5);
            for (int i = 0; i < seconds * 10; i++) {
                Thread.sleep(100); // background threads and timers run in real time
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(top).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    System.out.println("started: " + next.getComponent().getClassName());
                    top = follow(next);
                }
            }
            show(top);
        }

        private static String launcher() throws Exception {
            String manifest = new String(java.nio.file.Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), "UTF-8");
            Matcher m = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
            return m.find() ? m.group(1) : null;
        }

        @SuppressWarnings("unchecked")
        private static Activity follow(Intent intent) throws Exception {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            return controller.setup().get();
        }

        private static void show(Activity activity) throws Exception {
            System.out.println("activity on top: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            for (String text : texts) {
                System.out.println("  text: " + text);
            }
            int width = 1080, height = 1920;
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png", "target/screen.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        }

        private static void collect(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    texts.add(text.toString().trim());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), texts);
                }
            }
        }
    }
}
