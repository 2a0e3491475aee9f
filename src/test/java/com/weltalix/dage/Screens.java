/*
 * Helpers shared by the UI tests: they start MainActivity, run the paused main looper, find
 * overlay fragments, dialogs and list rows, and read private fields of framework objects by
 * reflection. start clears the static Event list first, so each new activity reads the events
 * again.
 */
package com.weltalix.dage;

import android.app.Dialog;
import android.os.Message;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import toolkit.core.base.PreferenceStore;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the UI tests: start the app's activity and reach its views. */
final class Screens {
    private Screens() {
    }

    /** Starts MainActivity past the terms dialog, on the events stored so far. */
    static MainActivity startAgreed() {
        // The flag must be set before the activity is built, which keeps the terms dialog from
        // appearing.
        PreferenceStore.put("userAgree", true);
        return start();
    }

    static MainActivity start() {
        // Clearing the cached list makes the next access read the events again, so events created
        // before this call are the ones the new activity shows.
        Event.events = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Work the activity has posted runs before it is returned.
        idle();
        return activity;
    }

    static void idle() {
        // Runs only what is due now; delayed callbacks wait for advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(long millis) {
        // Moves the clock forward and runs whatever falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Counts the main looper's waiting callbacks that the given class declares. */
    static int pending(Class<?> owner) {
        int count = 0;
        // Walks the MessageQueue's private linked list from its head. Inner and anonymous classes
        // of owner have names like Owner$1, hence the test on the "$" prefix.
        for (Message m = (Message) field(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = (Message) field(m, "next")) {
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(owner.getName() + "$")) {
                count++;
            }
        }
        return count;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the first fragment of that type in the manager, or null once it has been removed.
     */
    static <T extends Fragment> T overlay(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static DetailViewHolder row(MainActivity activity, int position) {
        return (DetailViewHolder) activity.listFragment.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static ItemTouchHelper.Callback touchCallback(MainActivity activity) {
        RecyclerView list = activity.listFragment.recyclerView;
        // The ItemTouchHelper is taken to be the list's first item decoration, and its callback is
        // read from the private mCallback field.
        return (ItemTouchHelper.Callback) field(list.getItemDecorationAt(0), "mCallback");
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Walks the tree depth-first, ending each TextView's text with '|', so a field showing
        // "Old" gives "Old|".
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static Object field(Object target, String name) {
        try {
            // Searches the class and then each superclass, since the field may be declared higher
            // up. If no class in the chain declares it, the test fails.
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(target);
                } catch (NoSuchFieldException ignored) {
                }
            }
            throw new AssertionError("no field " + name);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
