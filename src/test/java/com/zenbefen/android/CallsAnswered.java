package com.zenbefen.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each Robolectric test class names this rule, so that no call the app made in a test is still out when it ends. The
 * app's calls (Retrofit and OkHttp enqueues, AsyncTasks, Glide, plain threads) are answered on their own threads and
 * handed to the main looper; an answer that came after the test would land in the next test's main looper, once
 * Robolectric has reset it, and run against this test's views in the next test's set-up. So as the test ends (its
 * screens still up: Robolectric's own reset comes after the rules), this runs the main looper's due tasks until the
 * stand-in has no exchange open and no thread of the app's (one started in this sandbox) is at work, and that has held
 * for 40 ms with no task run (a task just handed to an idle worker is not yet seen at work). Answers may start other
 * calls, which are waited for in turn. A java.util.Timer's thread is not waited for: its task comes back each period
 * for as long as its screen lives. It gives up after 15 s, logging what was still out, without failing the test.
 * An exception from a task it runs fails the test, as it would have in the test's own waits.
 */
public final class CallsAnswered implements TestRule {
    private static final long BOUND_MILLIS = 15_000;
    private static final long QUIET_MILLIS = 40;
    private static final long CHECK_MILLIS = 5;

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                Throwable failure = null;
                try {
                    base.evaluate();
                } catch (Throwable t) {
                    failure = t;
                }
                try {
                    settle(description.getDisplayName());
                } catch (Throwable t) {
                    if (failure == null) {
                        failure = t;
                    } else {
                        failure.addSuppressed(t);
                    }
                }
                if (failure != null) {
                    throw failure;
                }
            }
        };
    }

    /** Runs the main looper until the calls out are answered, as at a test's end; a test may call it before it leaves a screen. */
    public static void settle(String name) throws Throwable {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
        long start = System.nanoTime();
        long lastBusy = start;
        Throwable failure = null;
        List<String> out = new ArrayList<>();
        while (true) {
            if (!looper.isIdle()) {
                try {
                    MainLooper.idleFor(0);
                } catch (Throwable t) {
                    if (failure == null) {
                        failure = t;
                    }
                }
                lastBusy = System.nanoTime();
            }
            out = out(sandbox);
            long now = System.nanoTime();
            if (!out.isEmpty()) {
                lastBusy = now;
            } else if (now - lastBusy >= QUIET_MILLIS * 1_000_000L) {
                break;
            }
            if (now - start > BOUND_MILLIS * 1_000_000L) {
                System.out.println("[calls] " + name + " ended with calls still out after "
                        + BOUND_MILLIS / 1000 + " s: " + (out.isEmpty() ? "the main looper kept getting tasks" : out));
                break;
            }
            Thread.sleep(CHECK_MILLIS);
        }
        if (failure != null) {
            throw failure;
        }
    }

    /** What is out: the stand-in's open exchanges, and the app's threads at work. */
    private static List<String> out(ClassLoader sandbox) throws Exception {
        List<String> out = new ArrayList<>();
        int exchanges = exchangesOut();
        if (exchanges > 0) {
            out.add(exchanges + " at the stand-in");
        }
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            StackTraceElement[] stack = e.getValue();
            if (t == Thread.currentThread() || t.getContextClassLoader() != sandbox) {
                continue; // the test's own thread, or not the app's: the stand-in, Robolectric's, surefire's, the JDK's
            }
            if (stack.length > 0 && stack[stack.length - 1].getClassName().equals("java.util.TimerThread")) {
                continue; // a java.util.Timer's: its tasks come back each period, for as long as its screen lives
            }
            String name = t.getName();
            Thread.State state = t.getState();
            if (name.startsWith("OkHttp http")) {
                out.add(name); // OkHttp names its worker after the call while it runs, the callback included
            } else if (stack.length == 0 && state != Thread.State.TERMINATED) {
                out.add(name + " starting");
            } else if ((state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED) && !waitingForWork(stack)) {
                out.add(name + " at " + stack[0]);
            }
        }
        return out;
    }

    /** A pool's worker between tasks. */
    private static boolean waitingForWork(StackTraceElement[] stack) {
        for (StackTraceElement f : stack) {
            if (f.getMethodName().equals("getTask") && f.getClassName().equals("java.util.concurrent.ThreadPoolExecutor")) {
                return true;
            }
        }
        return false;
    }

    private static Method exchangesOut;

    /** The running stand-in's open exchanges: its class as the runtime loaded it, outside the sandbox. */
    private static int exchangesOut() throws Exception {
        if (exchangesOut == null) {
            exchangesOut = ClassLoader.getSystemClassLoader().loadClass("standin.StandIn").getMethod("exchangesOut");
        }
        return (Integer) exchangesOut.invoke(null);
    }
}
