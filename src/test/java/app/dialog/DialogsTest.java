/*
 * Robolectric tests that drive MainActivity through its keys and dialogs, then check the
 * clipboard, the shown bits, started intents and saved preferences. Helpers look up views by id
 * name and find dialogs by fragment tag. They idle the main looper after each action, so fragment
 * transactions and dialogs have run before the next step. A test that needs a setting at launch
 * writes its preference before calling start.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.AboutActivity;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.MainActivity;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.SettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Single-precision -2.5: the sign bit is 1, the exponent is 128 (10000000) for 1.25 times 2^1,
     * and the fraction is 01 followed by zeros.
     */
    private static final String MINUS_2_5 = "11000000 00100000 00000000 00000000";
    private MainActivity activity;

    /**
     * setup takes the activity through create, start and resume. Idling then lets posted work
     * finish before the active tab's view is returned.
     */
    private View start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity.getActiveFragment().getView();
    }

    /**
     * Robolectric's main looper is paused, so posted tasks and committed dialog transactions run
     * only when it is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static String text(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each click idles before the next one, so a key that opens a dialog has shown it before the
     * next id is clicked.
     */
    private static void click(View root, String... idNames) {
        for (String idName : idNames) {
            root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()))
                    .performClick();
            idle();
        }
    }

    /**
     * Assumes a DialogFragment with that tag is attached; if none is, the cast or the getDialog
     * call fails on null.
     */
    private AlertDialog dialog(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return (AlertDialog) fragment.getDialog();
    }

    private void pick(String tag, int item) {
        // Acts as a tap on list row item, which reaches the setItems listener with which equal to
        // item.
        dialog(tag).getListView().performItemClick(null, item, item);
        idle();
    }

    private void press(String tag, int button) {
        dialog(tag).getButton(button).performClick();
        idle();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Puts clip on the clipboard, presses the paste key, then presses the given paste-dialog
     * button: positive pastes as a decimal and neutral pastes as bits.
     */
    private void paste(View v, String clip, int button) {
        clipboard().setPrimaryClip(ClipData.newPlainText("t", clip));
        click(v, "key_paste");
        press("paste_dialog", button);
    }

    @Test
    public void copyKeyCopiesEachOfTheSixValues() {
        View v = start();
        click(v, "digit0", "key_dot", "digit1");
        String[] subTags = {null, "copy_bin_dialog", "copy_hex_dialog", "copy_oct_dialog"};
        List<String> copied = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Binary, hex and octal (rows 1 to 3) are copied twice, unspaced and then spaced, and
            // the other rows once. That gives the nine expected strings.
            for (int spaces = 0; spaces < (i >= 1 && i <= 3 ? 2 : 1); spaces++) {
                click(v, "key_copy");
                pick("all_values_dialog", i);
                if (i >= 1 && i <= 3) {
                    pick(subTags[i], spaces);
                }
                copied.add(clipboard().getPrimaryClip().getItemAt(0).getText().toString());
            }
        }
        // 0.1 as a float is 0x3dcccccd, which is 1036831949 both signed and unsigned because its
        // sign bit is 0.
        assertEquals(Arrays.asList("0.1",
                "00111101110011001100110011001101", "00111101 11001100 11001100 11001101",
                "3dcccccd", "3d cc cc cd", "007563146315", "007 563 146 315", "1036831949", "1036831949"), copied);
    }

    @Test
    public void pasteKeyPastesADecimalOrBits() {
        View v = start();
        paste(v, "-2.5", AlertDialog.BUTTON_POSITIVE);
        assertEquals(MINUS_2_5, text(v, "result_binary"));
        // Clearing between the two pastes shows that the second result comes from the bit paste
        // and not from the earlier value.
        click(v, "key_clear_all");
        paste(v, "11000000001000000000000000000000", AlertDialog.BUTTON_NEUTRAL);
        assertEquals(MINUS_2_5, text(v, "result_binary"));
        assertEquals("-2.5", text(v, "result_decimal").trim());

        // A URI clip carries no plain text, yet the paste dialog must still open.
        clipboard().setPrimaryClip(ClipData.newRawUri("u", Uri.parse("content://images/1")));
        click(v, "key_paste");
        assertTrue(dialog("paste_dialog").isShowing());
    }

    @Test
    public void pastingInvalidTextShowsTheErrorAndKeepsTheValue() {
        View v = start();
        // Each row holds the clip text, the paste button and the expected error string: a
        // non-binary digit, then a wrong bit count, then a non-number.
        Object[][] cases = {{"12", AlertDialog.BUTTON_NEUTRAL, R.string.error_body_invalid_binary},
                {"101", AlertDialog.BUTTON_NEUTRAL, R.string.error_body_not_32_bits},
                {"abc", AlertDialog.BUTTON_POSITIVE, R.string.error_body_invalid_decimal}};
        for (Object[] c : cases) {
            paste(v, (String) c[0], (Integer) c[1]);
            // The error appears as the message of the dialog tagged all_values_dialog. Its
            // positive button closes it before the next case.
            TextView body = dialog("all_values_dialog").findViewById(android.R.id.message);
            assertEquals(activity.getString((Integer) c[2]), body.getText().toString());
            press("all_values_dialog", AlertDialog.BUTTON_POSITIVE);
        }
        // None of the failed pastes may change the starting zero value.
        assertEquals("00000000 00000000 00000000 00000000", text(v, "result_binary"));
    }

    @Test
    public void clearAllAsksFirstWhenConfirmationIsOn() {
        prefs().edit().putBoolean("option_confirm_clear_all", true).commit();
        View v = start();
        click(v, "digit0", "key_dot", "digit1", "key_clear_all");
        // Cancel must leave the bits of 0.1 in place; only Clear resets them to zero.
        press("clear_dialog", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("00111101 11001100 11001100 11001101", text(v, "result_binary"));
        click(v, "key_clear_all");
        press("clear_dialog", AlertDialog.BUTTON_POSITIVE);
        assertEquals("00000000 00000000 00000000 00000000", text(v, "result_binary"));
    }

    @Test
    public void moreOptionsOpensSettingsAndAbout() {
        start();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.action_more_options);
        idle();
        pick("more_options_dialog", 0);
        // Settings must be started for a result with SETTINGS_REQUEST, which is the code
        // MainActivity.onActivityResult checks.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(MainActivity.SETTINGS_REQUEST, settings.requestCode);
        shadow.clickMenuItem(R.id.action_more_options);
        idle();
        pick("more_options_dialog", 1);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateAppButtonsSetThePrefs() {
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
        for (int button : buttons) {
            // Preferences are cleared and reseeded each round, so the rate dialog is there to
            // press right after start and no flag carries over from the round before.
            prefs().edit().clear().putLong("launch_count", 5L).putLong("initial_date_of_launch", 1L).commit();
            start();
            press("rate_app_dialog", button);
            Intent market = shadowOf(activity).getNextStartedActivity();
            boolean never = prefs().getBoolean("flag_never_rate_app", false);
            if (button == AlertDialog.BUTTON_NEUTRAL) {
                assertFalse(never);
                assertEquals(0L, prefs().getLong("launch_count", -1L));
                // Later must have replaced the seeded start time of 1 ms with the current time.
                assertTrue(prefs().getLong("initial_date_of_launch", 0L) > 1L);
                assertNull(market);
            } else {
                assertTrue(never);
                // Only Rate now may start the market intent; Never must start nothing that matches
                // it.
                assertEquals(button == AlertDialog.BUTTON_POSITIVE,
                        market != null && market.getData().toString().startsWith("market://details?id="));
            }
        }
    }
}
