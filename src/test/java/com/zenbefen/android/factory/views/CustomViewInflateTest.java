/*
 * Scans every layout XML under src/main/res/layout* and keeps the layouts with elements whose
 * class name starts with com.zenbefen. or hz24. Each such layout is inflated into a FrameLayout of
 * a set-up AppCompatActivity. customViews reads the class names from the XML, Class.forName checks
 * that they load, the inflater builds the tree, and find walks it for a view of each exact class.
 * Missing views and inflate errors, shortened by describe and firstLine, are gathered so one run
 * reports every broken layout before the final assertions.
 */
package com.zenbefen.android.factory.views;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.CallsAnswered;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Every layout that names a custom view of the app (a tag, or a {@code <view class>}, whose class is under
 * com.zenbefen.* or hz24.*) is inflated with a themed activity, and each of those views must be in the tree.
 * Views whose class is not in the build are left out and printed.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewInflateTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void customViewsInflateFromTheirLayouts() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // the tests run from the project root, where the layouts' sources are
        File[] dirs = new File("src/main/res").listFiles((d, n) -> n.startsWith("layout"));
        // listFiles returns null when the folder is absent, so the null check turns a wrong
        // working directory into a message naming where it looked.
        assertTrue("no src/main/res/layout* under " + new File("").getAbsolutePath(), dirs != null && dirs.length > 0);
        List<File> files = new ArrayList<>();
        for (File dir : dirs) {
            files.addAll(Arrays.asList(dir.listFiles((d, n) -> n.endsWith(".xml"))));
        }
        // Sorting gives a fixed order across file systems, so the printed lists and failures read
        // the same on each run.
        Collections.sort(files);
        List<String> failures = new ArrayList<>();
        Set<String> notInBuild = new TreeSet<>();
        Set<String> inflated = new TreeSet<>();
        Set<String> leftOut = new TreeSet<>();
        int layouts = 0;
        for (File file : files) {
            Set<String> names = customViews(file);
            Set<Class<?>> classes = new LinkedHashSet<>();
            boolean complete = true;
            // Drops the four characters of .xml, so item.xml gives item, the name used to look up
            // the resource id.
            String layout = file.getName().substring(0, file.getName().length() - 4);
            for (String name : names) {
                try {
                    // Passing false loads the class without running its static initializers, so a
                    // class that only fails when built still counts as present and is tested by
                    // the inflate.
                    classes.add(Class.forName(name, false, getClass().getClassLoader()));
                } catch (ClassNotFoundException e) {
                    // the class is not in the build yet: the layout can't inflate, so it is left out
                    notInBuild.add(name);
                    leftOut.add(layout);
                    complete = false;
                }
            }
            // Skips layouts that name no custom view, and any layout where a name failed to load,
            // since inflating it could only fail on that class.
            if (classes.isEmpty() || !complete) {
                continue;
            }
            layouts++;
            // The id is looked up by name only, so a file in a qualified folder such as
            // layout-land is inflated as whichever variant the current configuration picks.
            int id = activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
            try {
                FrameLayout parent = new FrameLayout(activity);
                // With attachToRoot true the inflated views go under parent, which is then the
                // root that find searches.
                inflater.inflate(id, parent, true);
                List<String> missing = new ArrayList<>();
                for (Class<?> c : classes) {
                    // find compares exact classes, so a subclass of the named view in the tree
                    // does not count as a match.
                    if (find(parent, c)) {
                        inflated.add(c.getName());
                    } else {
                        missing.add(c.getName());
                    }
                }
                if (!missing.isEmpty()) {
                    failures.add(file.getParentFile().getName() + "/" + layout + ": not in the tree: " + missing);
                }
            } catch (Throwable t) {
                // Catching Throwable rather than Exception turns errors such as
                // NoClassDefFoundError from a view's dependencies into a failure of this layout
                // instead of ending the whole run.
                failures.add(file.getParentFile().getName() + "/" + layout + ": " + describe(t));
            }
        }
        System.out.println("CustomViewInflateTest: " + layouts + " layouts, " + inflated.size()
                + " custom view classes inflated, " + failures.size() + " failures");
        System.out.println("Not in the build: " + notInBuild + ", layouts left out: " + leftOut);
        for (String f : failures) {
            System.out.println("FAIL " + f);
        }
        // Guards against a scan that found nothing to check, which would otherwise pass with no
        // failures.
        assertTrue("no layout names a custom view", layouts > 0);
        assertTrue(failures.size() + " layouts fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Parses with the JDK DOM parser; getElementsByTagName("*") returns every element in document
     * order, nested ones included. The LinkedHashSet keeps first-seen order and drops repeats of
     * the same class.
     */
    private static Set<String> customViews(File file) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        NodeList all = doc.getElementsByTagName("*");
        Set<String> names = new LinkedHashSet<>();
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            String name = e.getTagName();
            // A view element carries its class in the class attribute, while for any other element
            // the tag itself is the class name. A view with no class attribute yields an empty
            // string, which matches neither prefix.
            if ("view".equals(name)) {
                name = e.getAttribute("class");
            }
            if (name.startsWith("com.zenbefen.") || name.startsWith("hz24.")) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * Depth-first search that stops at the first view whose runtime class equals c.
     */
    private static boolean find(View view, Class<?> c) {
        if (view.getClass() == c) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), c)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Follows getCause to the innermost throwable and stops if a throwable is its own cause.
     * Reports the outer type with its message's first line, then the root cause when it differs,
     * then at most three com.zenbefen. frames from the root's stack.
     */
    private static String describe(Throwable t) {
        StringBuilder sb = new StringBuilder();
        Throwable root = t;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        sb.append(t.getClass().getSimpleName()).append(": ").append(firstLine(t.getMessage()));
        if (root != t) {
            sb.append("\n    caused by ").append(root.getClass().getName()).append(": ").append(firstLine(root.getMessage()));
        }
        int shown = 0;
        for (StackTraceElement el : root.getStackTrace()) {
            if (el.getClassName().startsWith("com.zenbefen.") && shown < 3) {
                sb.append("\n      at ").append(el);
                shown++;
            }
        }
        return sb.toString();
    }

    /**
     * A null message prints as empty, and only the text before the first newline is kept, so
     * "a\nb" gives "a".
     */
    private static String firstLine(String s) {
        if (s == null) {
            return "";
        }
        int nl = s.indexOf('\n');
        return nl < 0 ? s : s.substring(0, nl);
    }
}
