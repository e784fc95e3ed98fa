package com.zx.imoa.backend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric, which plays the device: it brings up each activity
 * that the app starts, hands results back to the starting screen when one finishes, and runs the
 * main looper while the app's worker threads do their requests.
 */
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();

    /** Brings up the first screen; ready is called between onCreate and onStart. */
    public <T extends Activity> T launch(Class<T> screen, Runnable ready) {
        ActivityController<T> c = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).create();
        if (ready != null) ready.run();
        c.start().postCreate(null).resume().visible();
        push(c, -1, c.getIntent());
        return c.get();
    }

    /** The screen on top. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The user leaves the top screen for another app and comes back to it. */
    public void leaveAndReturn() {
        stack.get(stack.size() - 1).pause().stop().restart().start().resume();
    }

    /** Runs the app for about the given time: main looper, worker threads, started and finished screens. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Runs until the given screen is on top, for at most ten seconds. */
    public <T extends Activity> T runUntil(Class<T> screen) {
        for (int i = 0; i < 100 && (top() == null || !screen.isInstance(top())); i++) run(100);
        return screen.isInstance(top()) ? screen.cast(top()) : null;
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            // Robolectric hands the started screens back last first: they come up in the order started
            List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
            for (ShadowActivity.IntentForResult s; top() != null && (s = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                starts.add(0, s);
            }
            for (ShadowActivity.IntentForResult started : starts) {
                changed = true;
                Class<? extends Activity> cls = classOf(started.intent);
                if (cls != null) {
                    ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, started.intent).setup();
                    push(c, started.requestCode, started.intent);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing()) {
                    changed = true;
                    ActivityController<? extends Activity> c = stack.remove(i);
                    int request = requestCodes.remove(i);
                    Intent intent = intents.remove(i);
                    c.pause().stop().destroy();
                    if (i > 0 && request >= 0) {
                        Activity parent = stack.get(i - 1).get();
                        shadowOf(parent).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    if (i == stack.size() && i > 0) {
                        stack.get(i - 1).resume();
                    }
                }
            }
        }
    }

    private void push(ActivityController<? extends Activity> c, int requestCode, Intent intent) {
        stack.add(c);
        requestCodes.add(requestCode);
        intents.add(intent);
        System.out.println("== screen: " + c.get().getClass().getSimpleName() + " " + texts(c.get().getWindow().getDecorView()));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return intent.getComponent() == null ? null
                    : (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The dialog shown last, if it is showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A touch at x, for the gesture callbacks of a screen. */
    public static android.view.MotionEvent motion(float x) {
        return android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, x, 100, 0);
    }

    /** Taps the visible view of a tree whose text is the given one, as a user would. */
    public static boolean tap(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // the tap lands on the text or on the row or cell around it that listens for clicks
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
