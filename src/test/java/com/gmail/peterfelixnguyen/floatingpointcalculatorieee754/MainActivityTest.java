/*
 * Types 0.1 on the keypad of each precision tab of MainActivity and checks the bit pattern and
 * exact decimal shown. The static helpers look views up by resource id name, click them and then
 * run the main looper, so every readout has been updated before it is asserted.
 */
package com.gmail.peterfelixnguyen.floatingpointcalculatorieee754;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Resolves the name against the app's own package so tests can pass plain strings instead of R
     * fields.
     */
    static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return root.findViewById(id);
    }

    static String text(View root, String idName) {
        return ((TextView) find(root, idName)).getText().toString();
    }

    /**
     * The looper runs once after all clicks, so posted work from every key press has finished
     * before the caller reads a view.
     */
    static void click(View root, String... idNames) {
        for (String idName : idNames) {
            find(root, idName).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typingOnePointOneShowsItsBitsOnBothTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View single = activity.getActiveFragment().getView();

        click(single, "digit0", "key_dot", "digit1");

        // 0.1f has the bits 0x3DCCCCCD, shown here as four space-separated bytes.
        assertEquals("00111101 11001100 11001100 11001101", text(single, "result_binary"));
        // This is the exact decimal value of the float nearest 0.1, not 0.1 itself.
        assertEquals("0.100000001490116119384765625", text(single, "result_actual"));

        // Idling lets the tab switch finish before getActiveFragment is read.
        activity.togglePrecisionMode("DoublePrecisionFragment");
        shadowOf(Looper.getMainLooper()).idle();
        View dbl = activity.getActiveFragment().getView();
        click(dbl, "digit0", "key_dot", "digit1");

        // 0.1 as a double is 0x3FB999999999999A; its top hex digit 3 is 0011, so
        // Long.toBinaryString drops two leading zeros, and substring(2) drops the same two from
        // the 64 displayed digits once spaces and line breaks are gone.
        assertEquals(Long.toBinaryString(0x3FB999999999999AL),
                text(dbl, "result_binary").replace(" ", "").replace("\n", "").substring(2));
    }
}
