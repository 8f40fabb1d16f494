/*
 * Checks the hex/octal converter as MainActivity launches it: open builds MainActivity, optionally
 * switches to the double tab, types keys, picks the convert menu item and starts the converter
 * with the captured intent. applied presses Apply and hands the converter's result back to
 * MainActivity, then reads the decimal it now shows. The main and started fields carry state from
 * open to applied, so open must run first in each test.
 */
package com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HexOctConverterActivityTest {
    /**
     * Set by open and read by applied.
     */
    private MainActivity main;
    /**
     * The same intent both builds the converter and identifies the request when the result is
     * handed back.
     */
    private Intent started;

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The tab is 0 for single and 1 for double precision, and the converter's "mode" extra must
     * match it.
     */
    private HexOctConverterActivity open(int tab, int... keys) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (tab == 1) main.togglePrecisionMode("DoublePrecisionFragment");
        shadowOf(Looper.getMainLooper()).idle();
        for (int k : keys) main.getActiveFragment().getView().findViewById(k).performClick();
        shadowOf(main).clickMenuItem(R.id.action_convert_hex_oct);
        // Robolectric only records the launch, so the converter is built here by hand from the
        // recorded intent.
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(tab, started.getIntExtra("mode", -1));
        return Robolectric.buildActivity(HexOctConverterActivity.class, started).setup().get();
    }

    /**
     * Writes the value into the input field, then presses the given convert button.
     */
    private static void convert(HexOctConverterActivity c, String value, int button) {
        ((EditText) c.findViewById(R.id.input_value)).setText(value);
        c.findViewById(button).performClick();
    }

    private String applied(HexOctConverterActivity c) {
        c.findViewById(R.id.button_apply).performClick();
        // Robolectric does not pass the result back on its own, so it is delivered here; idling
        // lets MainActivity apply it and show the toast.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hex/Oct value applied", ShadowToast.getTextOfLatestToast());
        return text(main.getActiveFragment().getView(), R.id.result_actual);
    }

    @Test
    public void singleTabHoldingPointOneOpensWithItsHexAndOctal() {
        View c = open(0, R.id.digit0, R.id.key_dot, R.id.digit1).getWindow().getDecorView();
        // 0.1f is 0x3dcccccd; its 32 bits need 11 octal digits, the first covering only 2 bits,
        // grouped in threes from the left.
        assertEquals("3dcccccd", text(c, R.id.text_hex));
        assertEquals("3d cc cc cd", text(c, R.id.text_hex_grouped));
        assertEquals("07563146315", text(c, R.id.text_octal));
        assertEquals("075 631 463 15", text(c, R.id.text_octal_grouped));
    }

    @Test
    public void hexAppliedOnSingleTabSetsPi() {
        HexOctConverterActivity c = open(0);
        // 0x40490fdb is the float nearest pi.
        convert(c, "40490fdb", R.id.button_convert_hex);
        assertEquals("3.1415927410125732421875", applied(c));
    }

    @Test
    public void fullLengthOctalAppliedOnSingleTabSetsTwo() {
        HexOctConverterActivity c = open(0);
        // Octal 1 followed by ten zeros is 8^10 = 2^30 = 0x40000000, the float 2.0.
        convert(c, "10000000000", R.id.button_convert_octal);
        assertEquals("2", applied(c));
        assertEquals("01000000 00000000 00000000 00000000",
                text(main.getActiveFragment().getView(), R.id.result_binary));
    }

    @Test
    public void hexAppliedOnDoubleTabSetsOnePointFive() {
        HexOctConverterActivity c = open(1);
        // 0x3ff8000000000000 is the double 1.5.
        convert(c, "3ff8000000000000", R.id.button_convert_hex);
        assertEquals("1.5", applied(c));
    }

    @Test
    public void badValuesAreRefusedAndApplyReturnsNothing() {
        HexOctConverterActivity c = open(0);
        // Ten hex digits exceed 8; eleven octal digits hold 33 bits, so a first digit of 4 or more
        // overflows 32; "xyz" is not hex at all.
        String[][] cases = {{"1234567890", "Too long: at most 8 hex digits"},
                {"40000000000", "A 11-digit octal value must start with 0-3"},
                {"xyz", "Not a hex value"}};
        for (String[] bad : cases) {
            // A valid value is converted first, so each refusal is checked after a good result was
            // on screen.
            convert(c, "1", R.id.button_convert_hex);
            convert(c, bad[0], bad[1].contains("octal") ? R.id.button_convert_octal : R.id.button_convert_hex);
            assertEquals(bad[1], text(c.getWindow().getDecorView(), R.id.text_result));
            c.findViewById(R.id.button_apply).performClick();
            // A refused value leaves no result intent, and the converter stays open.
            assertNull(shadowOf(c).getResultIntent());
            assertFalse(c.isFinishing());
        }
    }
}
