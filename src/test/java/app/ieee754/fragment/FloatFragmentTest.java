/*
 * Drives the whole calculator screen through Robolectric, pressing keypad and bit views by
 * resource name and reading the result panes back as text. Every helper that causes work runs the
 * main looper afterwards, because clicks and key repeats post their effects rather than applying
 * them at once. Preferences are written before an activity starts so the new activity picks them
 * up when it is created, and several tests start a second activity for that reason. The last tests
 * call fragment methods directly to check the hex, octal, integer and paste conversions.
 */
package app.ieee754.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The key timing reads System.currentTimeMillis, which follows the looper clock only when instrumented.
@Config(instrumentedPackages = "app.ieee754")
public class FloatFragmentTest {
    /**
     * Holding this long passes the long-press timeout by 300 ms, so a held key starts repeating
     * and repeats a few times before it is released.
     */
    static final long HOLD = ViewConfiguration.getLongPressTimeout() + 300;

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Moves the paused main looper forward by the given time and runs whatever falls due,
     * including delayed repeat and cursor tasks.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup posts work to the looper, so it is drained before the activity is used.
        idle(0);
        return a;
    }

    static View tab(MainActivity a, int i) {
        // Index 1 means the double-precision fragment and any other index the single-precision
        // one, and the switch is skipped when that tab is already active.
        if (a.getActiveTab() != i) a.togglePrecisionMode(i == 1 ? "DoublePrecisionFragment" : "SinglePrecisionFragment");
        idle(0);
        return a.getActiveFragment().getView();
    }

    static View find(View root, String id) {
        // Looks the id up by its resource name in the app's package, which lets tests build names
        // such as "bit" + i.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /**
     * All clicks are made first, then one idle applies their posted effects.
     */
    static void click(View root, String... ids) {
        for (String id : ids) find(root, id).performClick();
        idle(0);
    }

    /**
     * The down and up events share the down time t, and the up event is stamped holdMs later,
     * matching the looper time that passed in between.
     */
    static void touch(View root, String id, long holdMs) {
        View v = find(root, id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(holdMs);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, 1, 1, 0));
        // The extra 200 ms lets any work posted by the release finish before the test reads the
        // panes.
        idle(200);
    }

    static String bits(View root, int n) {
        StringBuilder b = new StringBuilder();
        // Each bit view keeps its 0 or 1 in its tag, and bit1 is the leftmost (sign) bit, so the
        // result reads in display order.
        for (int i = 1; i <= n; i++) b.append(find(root, "bit" + i).getTag());
        return b.toString();
    }

    static String dialogText(MainActivity a, String tag) {
        // Idling first lets a dialog that was just posted be attached, so the tag lookup can find
        // it.
        idle(0);
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        String s = ((TextView) d.getDialog().findViewById(android.R.id.message)).getText().toString();
        // Dismissing and idling removes the dialog, so a later dialog under the same tag is found
        // instead of this one.
        d.dismiss();
        idle(0);
        return s;
    }

    static void menuClick(MainActivity a, int itemId) {
        // The menu item is clicked through its action view, which is where the click handler for
        // this item sits.
        shadowOf(a).getOptionsMenu().findItem(itemId).getActionView().performClick();
        idle(0);
    }

    @Test
    public void typingADecimalShowsItsBitsStoredValueDifferenceAndAccuracy() {
        View single = tab(start(), 0);
        // Typing "0.1" on the single tab stores the nearest float, whose bits are 0x3DCCCCCD, and
        // that stored value is 1.49e-9 above 0.1.
        click(single, "digit0", "key_dot", "digit1");

        assertEquals("00111101 11001100 11001100 11001101", text(single, "result_binary"));
        assertEquals("00111101110011001100110011001101", bits(single, 32));
        assertEquals("0.100000001490116119384765625", text(single, "result_actual"));
        assertEquals("0.000000001490116119384765625", text(single, "result_difference"));
        // The accuracy pane shows a whole percent, which is 99% for this small error.
        assertEquals("99%", text(single, "result_accuracy"));

        click(single, "key_sign");
        // The sign key only flips the sign bit, so the binary changes only in its first digit; the
        // decimal pane shows a trailing space after the number.
        assertEquals("-0.1 ", text(single, "result_decimal"));
        assertEquals("10111101 11001100 11001100 11001101", text(single, "result_binary"));

        // The scientific-notation preference is committed before the new activity starts, so the
        // double tab shows its difference in E notation while the stored value stays in plain
        // digits.
        prefs().edit().putBoolean("option_use_scientific_notation", true).commit();
        View dbl = tab(start(), 1);
        click(dbl, "digit0", "key_dot", "digit1");

        assertEquals("0011111110111001100110011001100110011001100110011001100110011010", bits(dbl, 64));
        assertEquals("0.1000000000000000055511151231257827021181583404541015625", text(dbl, "result_actual"));
        assertEquals("5.5511151231257827021181583404541015625E-18", text(dbl, "result_difference"));
    }

    @Test
    public void togglingBitViewsRewritesTheDecimal() {
        MainActivity a = start();
        View single = tab(a, 0);
        // Clicking bit1 sets the sign, and the decimal pane is rewritten as the full stored value,
        // not as the digits that were typed.
        click(single, "digit0", "key_dot", "digit1", "bit1");
        assertEquals("-0.100000001490116119384765625 ", text(single, "result_decimal"));
        assertEquals("10111101 11001100 11001100 11001101", text(single, "result_binary"));

        View dbl = tab(a, 1);
        // Bits 2 to 12 are the eleven exponent bits of a double; on this tab, which has nothing
        // typed, setting all of them with a zero fraction gives Infinity, for which no difference
        // is shown.
        for (int i = 2; i <= 12; i++) click(dbl, "bit" + i);
        assertEquals("Infinity", text(dbl, "result_decimal"));
        assertEquals("N/A", text(dbl, "result_difference"));
        // bit64 is the lowest fraction bit, so a maximal exponent with a nonzero fraction gives
        // NaN.
        click(dbl, "bit64");
        assertEquals("NaN", text(dbl, "result_decimal"));
        assertEquals("NaN", text(dbl, "result_actual"));
    }

    @Test
    public void editingKeysWorkAtTheCursorAndRepeatWhenHeld() {
        View v = tab(start(), 0);
        click(v, "digit1", "digit2", "digit3", "digit4", "digit5", "digit6");

        // A held backspace repeats: from "123456" it removes three characters before release.
        touch(v, "key_backspace", HOLD);
        assertEquals("123 ", text(v, "result_decimal"));

        // A short press of left moves the cursor one place to between 2 and 3, so backspace
        // removes the 2 and delete then removes the 3 to its right.
        touch(v, "key_go_left", 50);
        touch(v, "key_backspace", 50);
        assertEquals("13 ", text(v, "result_decimal"));
        touch(v, "key_delete", 50);
        assertEquals("1 ", text(v, "result_decimal"));

        click(v, "key_dot", "digit5");
        assertEquals("1.5 ", text(v, "result_decimal"));

        // A one-second hold on left brings the cursor to the start, and one step right puts it
        // after the 1, so 7 is inserted there to give 17.5.
        touch(v, "key_go_left", 1000);
        touch(v, "key_go_right", 50);
        // The sign key adds the minus in front wherever the cursor is.
        click(v, "digit7", "key_sign");
        assertEquals("-17.5 ", text(v, "result_decimal"));

        // With the cursor after "-17", a held delete removes the ".5" to its right.
        touch(v, "key_delete", HOLD);
        assertEquals("-17 ", text(v, "result_decimal"));
        assertEquals("-17", text(v, "result_actual"));
    }

    @Test
    public void closingTheScreenEndsTheCursorLoops() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Two seconds lets the repeating cursor tasks run before the screen is torn down.
        idle(2000);
        c.pause().stop().destroy();
        idle(1000);
        // A zero next-task time means nothing is left queued after destroy, so the cursor loops
        // stop with the activity.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void clearAllResetsAtOnceOrAfterConfirmation() {
        View v = tab(start(), 0);
        // With no confirmation preference, clear all resets the decimal and binary panes right
        // away.
        click(v, "digit5", "key_clear_all");
        assertEquals("0 ", text(v, "result_decimal"));
        assertEquals("00000000 00000000 00000000 00000000", text(v, "result_binary"));

        prefs().edit().putBoolean("option_confirm_clear_all", true).commit();
        MainActivity a = start();
        v = tab(a, 0);
        click(v, "digit5", "key_clear_all");
        // With confirmation on, the value stays until the dialog's positive button is pressed.
        assertEquals("5 ", text(v, "result_decimal"));

        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("clear_dialog");
        ((AlertDialog) d.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("0 ", text(v, "result_decimal"));
    }

    @Test
    public void fontSizeActionCyclesBothTabsAndIsSaved() {
        MainActivity a = start();
        View single = tab(a, 0);
        // The double tab's view is taken from the fragment list without switching to it, to check
        // that a tab not on screen is resized too.
        View dbl = a.getSupportFragmentManager().getFragments().get(1).getView();
        float[] sizes = {
                a.getResources().getDimension(R.dimen.result_decimal_pane_font_small),
                a.getResources().getDimension(R.dimen.result_decimal_pane_font_medium),
                a.getResources().getDimension(R.dimen.result_decimal_pane_font_large)};
        assertEquals(sizes[0], ((TextView) find(single, "result_decimal")).getTextSize(), 0.01);

        // Step 1 gives medium, 2 large, and 3 wraps to small; the active tab alternates 1, 0, 1,
        // so the action works from either tab and always resizes both.
        for (int step = 1; step <= 3; step++) {
            tab(a, step % 2);
            menuClick(a, R.id.action_increase_font_size);
            assertEquals(sizes[step % 3], ((TextView) find(single, "result_decimal")).getTextSize(), 0.01);
            assertEquals(sizes[step % 3], ((TextView) find(dbl, "result_decimal")).getTextSize(), 0.01);
            // The saved preference holds the same 0-to-2 index as the sizes array.
            assertEquals(step % 3, prefs().getInt("session_last_font_size", -1));
        }
    }

    @Test
    public void precisionActionSwitchesToTheOtherTab() {
        MainActivity a = start();
        // Each press of the precision action moves to the other tab, from 0 to 1 and back.
        menuClick(a, R.id.action_toggle_precision_mode);
        assertEquals(1, a.getActiveTab());
        menuClick(a, R.id.action_toggle_precision_mode);
        assertEquals(0, a.getActiveTab());
    }

    @Test
    public void sessionValuesAreRestoredAndRatePromptFollowsLaunches() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        click(tab(a, 0), "digit0", "key_dot", "digit1");
        View dbl = tab(a, 1);
        for (int i = 2; i <= 12; i++) click(dbl, "bit" + i);
        click(dbl, "bit64");
        // Destroying the activity saves both tabs' values for the next launch.
        c.pause().stop().destroy();

        a = start();
        assertEquals("0.1 ", text(tab(a, 0), "result_decimal"));
        dbl = tab(a, 1);
        assertEquals("NaN", text(dbl, "result_decimal"));
        // The restored double holds the exact NaN set above: sign 0, eleven exponent ones, then a
        // fraction ending in 1.
        assertEquals("0111111111110000000000000000000000000000000000000000000000000001", bits(dbl, 64));

        a = start();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("rate_app_dialog"));
        long first = prefs().getLong("initial_date_of_launch", 0);
        // The first launch time is moved two hours earlier and the launch count set to 1, after
        // which the next launch still shows no rate prompt and the one after does.
        prefs().edit().putLong("initial_date_of_launch", first - 7200000L).putLong("launch_count", 1).commit();
        assertNull(start().getSupportFragmentManager().findFragmentByTag("rate_app_dialog"));
        a = start();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("rate_app_dialog"));
    }

    @Test
    public void normalizeDecimalAndHighlightDifference() {
        // Leading zeros and trailing fraction zeros are removed, and the dot goes too when no
        // fraction is left, so "100.0" becomes "100" and "-00.000" becomes "-0".
        assertEquals("7.5", FloatFragment.normalizeDecimal("007.50"));
        assertEquals("-0", FloatFragment.normalizeDecimal("-00.000"));
        assertEquals("100", FloatFragment.normalizeDecimal("100"));
        assertEquals("100", FloatFragment.normalizeDecimal("100.0"));

        // The highlighted text begins with this label and a newline, so every span offset below is
        // counted from p.
        int p = "Floating point value: \n".length();
        Spanned s = (Spanned) FloatFragment.highlightDifference("007.50", false);
        assertEquals("Floating point value: \n007.50", s.toString());
        BackgroundColorSpan[] marks = s.getSpans(p, s.length(), BackgroundColorSpan.class);
        // In "007.50" the two leading zeros (p to p+2) and the trailing zero (p+5 to p+6) are
        // marked as the digits normalizing drops.
        assertEquals(2, marks.length);
        assertEquals(p, s.getSpanStart(marks[0]));
        assertEquals(p + 2, s.getSpanEnd(marks[0]));
        assertEquals(p + 5, s.getSpanStart(marks[1]));
        assertEquals(p + 6, s.getSpanEnd(marks[1]));

        // With true, strike-through spans mark the same digits, shifted by one for the minus sign.
        s = (Spanned) FloatFragment.highlightDifference("-007.50", true);
        StrikethroughSpan[] strikes = s.getSpans(0, s.length(), StrikethroughSpan.class);
        assertEquals(p + 1, s.getSpanStart(strikes[0]));
        assertEquals(p + 3, s.getSpanEnd(strikes[0]));
        assertEquals(p + 6, s.getSpanStart(strikes[1]));
        assertEquals(p + 7, s.getSpanEnd(strikes[1]));
    }

    @Test
    public void hexOctalAndIntegerTextsOfTheBits() {
        MainActivity a = start();
        click(tab(a, 0), "digit1");
        FloatFragment f = a.getActiveFragment();
        // 1.0f has the bits 0x3F800000, whose signed int value is 1065353216; the second argument
        // selects 32-bit (0) or 64-bit (1) width.
        assertEquals("3f 80 00 00", f.getHexText(true, 0));
        assertEquals("007 740 000 000", f.getOctalText(true));
        assertEquals("1065353216", f.getSignedIntegerText(0));

        // The sign is flipped on the same single fragment f, so f's texts now describe -1.0f.
        click(tab(a, 0), "key_sign");
        assertEquals("bf800000", f.getHexText(false, 0));
        assertEquals("027740000000", f.getOctalText(false));
        assertEquals("-1082130432", f.getSignedIntegerText(0));
        // The unsigned text reads the same bits as 2^32 - 1082130432 = 3212836864.
        assertEquals("3212836864", f.unsignedIntegerText(0));

        // -1.0 as a double has the bits 0xBFF0000000000000, and its unsigned text is 2^64 -
        // 4616189618054758400 = 13830554455654793216.
        click(tab(a, 1), "digit1", "key_sign");
        f = a.getActiveFragment();
        assertEquals("bf f0 00 00 00 00 00 00", f.getHexText(true, 1));
        assertEquals("001 377 600 000 000 000 000 000", f.getOctalText(true));
        assertEquals("-4616189618054758400", f.getSignedIntegerText(1));
        assertEquals("13830554455654793216", f.unsignedIntegerText(1));
        // With false the binary text has no spaces: sign, eleven exponent bits, then 52 zeros.
        assertEquals("101111111111" + "0".repeat(52), f.getBinaryText(false));
    }

    @Test
    public void pastedAndAppliedBitsAreCheckedFirst() {
        MainActivity a = start();
        View v = tab(a, 0);
        FloatFragment f = a.getActiveFragment();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);

        // Pasting from an empty clipboard opens the message dialog rather than changing the value.
        f.pasteBinary();
        assertEquals("There is nothing to paste.", dialogText(a, "all_values_dialog"));

        // Each row holds the clipboard text, which paste to try ("b" binary, "d" decimal) and the
        // expected message; "1e5" shows that exponent notation is refused.
        String[][] cases = {{"0101", "b", a.getString(R.string.error_body_not_32_bits)},
                {"0x12", "b", a.getString(R.string.error_body_invalid_binary)},
                {"1e5", "d", a.getString(R.string.error_body_invalid_decimal)}};
        for (String[] c : cases) {
            cm.setPrimaryClip(ClipData.newPlainText("", c[0]));
            if (c[1].equals("b")) f.pasteBinary(); else f.pasteDecimal();
            idle(0);
            // The clipboard text is passed as the failure message, so a failed row names itself.
            assertEquals(c[0], c[2], dialogText(a, "all_values_dialog"));
        }

        cm.setPrimaryClip(ClipData.newPlainText("", "2.5"));
        f.pasteDecimal();
        assertEquals("2.5 ", text(v, "result_decimal"));

        View dbl = tab(a, 1);
        f = a.getActiveFragment();
        // The sign bit 0 and the exponent 10000000000 with a zero fraction give 2.0, displayed as
        // "2 ".
        f.applyBits("0100000000000000000000000000000000000000000000000000000000000000");
        assertEquals("2 ", text(dbl, "result_decimal"));
        // Four bits on the double tab give the "not 64 bits" error through the same dialog.
        f.applyBits("0101");
        idle(0);
        assertEquals(a.getString(R.string.error_body_not_64_bits), dialogText(a, "all_values_dialog"));
    }
}
