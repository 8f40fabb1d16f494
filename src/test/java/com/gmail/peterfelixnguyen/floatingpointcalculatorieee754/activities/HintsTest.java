/*
 * Checks the hint panels that appear while a bit or key is pressed. start writes the hint options
 * into default preferences before MainActivity is built, then types 1 so the bits hold a known
 * value. touch sends a synthetic touch event and runs the main looper, and shown reads a panel's
 * visibility, so each assertion sees the state left after the event has been handled.
 */
package com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HintsTest {
    private MainActivity activity;

    /**
     * Each named option is stored as true except option_show_hints, which is stored as false, so
     * naming it turns hints off; commit writes before the activity reads the preferences.
     */
    private View start(String... onOptions) {
        for (String option : onOptions) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putBoolean(option, !option.equals("option_show_hints")).commit();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = activity.getActiveFragment().getView();
        // With the value 1.0 the off-hint ends with the term 1 ∙ 2^0 = 1.0.
        tab.findViewById(R.id.digit1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    private void touch(View view, int action) {
        // The event has zero down and event times and lands at (1, 1), inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void pressingABitShowsItsHintAndReleasingHidesIt() {
        View bit = start().findViewById(R.id.bit2);

        touch(bit, MotionEvent.ACTION_DOWN);

        assertEquals(View.VISIBLE, shown(R.id.bit_hint));
        // Without the follow option the panel sits at its layout position, with no vertical shift.
        assertEquals(0f, activity.findViewById(R.id.bit_hint).getTranslationY(), 0f);
        String on = ((TextView) activity.findViewById(R.id.bit_hint_on)).getText().toString();
        String off = ((TextView) activity.findViewById(R.id.bit_hint_off)).getText().toString();
        assertTrue(on, on.endsWith("Reserved for Infinity/NaN"));
        assertTrue(off, off.endsWith("1 \u2219 2^0 = 1.0"));

        touch(bit, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, shown(R.id.bit_hint));
    }

    @Test
    public void pinnedHintStaysAfterReleaseUntilUnpinnedOrAnotherKey() {
        View tab = start();
        View bit = tab.findViewById(R.id.bit2);
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        View pin = bar.getMenu().findItem(R.id.action_pin_bit_hints).getActionView();

        pin.performClick();
        touch(bit, MotionEvent.ACTION_DOWN);
        touch(bit, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, shown(R.id.bit_hint));

        // A pinned hint still hides when another key is typed.
        tab.findViewById(R.id.digit1).performClick();
        assertEquals(View.GONE, shown(R.id.bit_hint));

        // Unpinning hides the panel even while the bit is still held.
        touch(bit, MotionEvent.ACTION_DOWN);
        pin.performClick();
        assertEquals(View.GONE, shown(R.id.bit_hint));
    }

    @Test
    public void holdingBackspaceShowsItsKeyHintUntilRelease() {
        View key = start().findViewById(R.id.key_backspace);

        touch(key, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, shown(R.id.key_hint));
        assertEquals("Hold to keep deleting", ((TextView) activity.findViewById(R.id.key_hint)).getText().toString());

        touch(key, MotionEvent.ACTION_UP);
        assertEquals(View.GONE, shown(R.id.key_hint));
    }

    @Test
    public void withHintsOffNothingShows() {
        View tab = start("option_show_hints");

        touch(tab.findViewById(R.id.bit2), MotionEvent.ACTION_DOWN);
        touch(tab.findViewById(R.id.key_backspace), MotionEvent.ACTION_DOWN);

        assertEquals(View.GONE, shown(R.id.bit_hint));
        assertEquals(View.GONE, shown(R.id.key_hint));
    }

    /**
     * Delay makes the hint wait 400 ms, follow moves it under the pressed row, and pin keeps it
     * after release.
     */
    @Test
    public void optionsDelayFollowTheRowAndPinAtStart() {
        View bit = start("option_delay_hints", "option_follow_hints", "option_pin_hints").findViewById(R.id.bit2);

        touch(bit, MotionEvent.ACTION_DOWN);
        // At 399 ms the hint is still hidden; one more millisecond reaches the 400 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(399));
        assertEquals(View.GONE, shown(R.id.bit_hint));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, shown(R.id.bit_hint));

        int[] row = new int[2];
        int[] root = new int[2];
        ((View) bit.getParent()).getLocationOnScreen(row);
        activity.findViewById(R.id.main_root).getLocationOnScreen(root);
        assertTrue(row[1] > root[1]);
        // The hint is shifted down by the row's offset from main_root plus the bit's height, which
        // places it just below the row.
        assertEquals(row[1] - root[1] + bit.getHeight(), activity.findViewById(R.id.bit_hint).getTranslationY(), 0f);

        touch(bit, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, shown(R.id.bit_hint));
    }
}
