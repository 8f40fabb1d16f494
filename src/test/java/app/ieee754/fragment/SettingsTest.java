/*
 * Checks that settings and about screens change the main screen: layout, pane visibility,
 * vibration, the developer category, the ad loading theme and the about links. Settings activities
 * are built with create, start and resume and without visible, and their preference clicks are
 * saved, so a later main or settings activity reads them on creation or resume. The main screen's
 * tabs are switched directly, and the looper is drained only where a test waits for posted work.
 */
package app.ieee754.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;

import app.ui.style.VibrationHelper;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.AboutActivity;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.MainActivity;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Runs every task already due on the main looper without moving its clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // No visible(): it would idle the looper, delivering the ad stand-in's failure.
    static SettingsActivity settings(Intent intent) {
        return Robolectric.buildActivity(SettingsActivity.class, intent).create().start().resume().get();
    }

    static Preference pref(SettingsActivity s, String key) {
        // Preferences are looked up through the fragment added under the "settings" tag.
        return ((SettingsFragment) s.getSupportFragmentManager().findFragmentByTag("settings")).findPreference(key);
    }

    static View tab(MainActivity main, int i) {
        // Unlike the other test's helper, this always calls the toggle with the fragment name for
        // the requested tab.
        main.togglePrecisionMode(i == 1 ? "DoublePrecisionFragment" : "SinglePrecisionFragment");
        idle();
        return main.getActiveFragment().getView();
    }

    @Test
    public void compactLayoutFromMoreOptionsSettingsRebuildsBothTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(tab(main, 0).findViewById(R.id.section_title_base_2_input));
        shadowOf(main).clickMenuItem(R.id.action_more_options);
        idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("more_options_dialog");
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        SettingsActivity s = settings(started);
        pref(s, "option_compact_layout").performClick();
        // The settings screen's result code and intent are handed to the main activity as its
        // activity result, which triggers the rebuild of both tabs.
        shadowOf(main).receiveResult(started, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idle();

        String[] tags = {"single_precision", "double_precision"};
        for (int i = 0; i < 2; i++) {
            View v = tab(main, i);
            // After the rebuild neither tab has the base-2 section title, and each keeps its own
            // view tag.
            assertNull(v.findViewById(R.id.section_title_base_2_input));
            assertEquals(tags[i], v.getTag());
        }
    }

    @Test
    public void hideBinaryPaneHidesItOnResume() {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        View binary = mc.get().getActiveFragment().getView().findViewById(R.id.result_binary);
        assertEquals(View.VISIBLE, binary.getVisibility());

        pref(settings(new Intent()), "option_hide_binary_pane").performClick();
        // The binary pane reference is kept across pause and resume, so the same view is hidden,
        // read from the saved preference on resume.
        mc.pause().resume();
        idle();

        assertEquals(View.GONE, binary.getVisibility());
    }

    @Test
    public void digitPressVibratesForTheChosenLevel() {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class);
        // Level 0 is written before setup, so the screen reads it at creation and a touch does not
        // vibrate.
        PreferenceManager.getDefaultSharedPreferences(mc.get()).edit()
                .putInt("option_vibration_feedback_on_touch", 0).commit();
        mc.setup();
        View digit = mc.get().getActiveFragment().getView().findViewById(R.id.digit5);
        Vibrator vibrator = (Vibrator) mc.get().getSystemService(Vibrator.class);

        digit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(shadowOf(vibrator).isVibrating());

        PreferenceManager.getDefaultSharedPreferences(mc.get()).edit()
                .putInt("option_vibration_feedback_on_touch", 2).commit();
        // The new level 2 is read only after pause and resume, after which a press vibrates for
        // the length stored at index 2.
        mc.pause().resume();
        digit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(VibrationHelper.vibrationDurations[2], shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void debugFlagShowsDeveloperCategoryFromPointFiveFive() {
        // A flag of 0.6 shows the developer category and 0.5 hides it.
        assertTrue(pref(settings(new Intent().putExtra("debug_flag", 0.6)), "category_developer_options").isVisible());
        assertFalse(pref(settings(new Intent().putExtra("debug_flag", 0.5)), "category_developer_options").isVisible());
    }

    @Test
    public void compactLayoutHidesAndDisablesTheHideSwitches() {
        // Clicking compact layout saves it, so a freshly opened settings screen hides and disables
        // both hide switches.
        pref(settings(new Intent()), "option_compact_layout").performClick();
        SettingsActivity reopened = settings(new Intent());
        for (String key : new String[] {"option_hide_binary_pane", "option_hide_section_titles"}) {
            assertFalse(pref(reopened, key).isVisible());
            assertFalse(pref(reopened, key).isEnabled());
        }

        // Turning compact layout off in the same screen shows and enables them again at once,
        // without reopening.
        pref(reopened, "option_compact_layout").performClick();
        assertTrue(pref(reopened, "option_hide_binary_pane").isVisible());
        assertTrue(pref(reopened, "option_hide_section_titles").isEnabled());
    }

    @Test
    public void adReadyGivesBlackThemeUntilTheAdFails() {
        // With ad_ready 1 the screen starts with a black status bar and a visible loading
        // indicator.
        SettingsActivity s = settings(new Intent().putExtra("ad_ready", 1));
        View indicator = s.findViewById(R.id.loading_indicator);
        assertEquals(Color.BLACK, s.getWindow().getStatusBarColor());
        assertEquals(View.VISIBLE, indicator.getVisibility());

        // Idling delivers the ad's failure, which hides the indicator and restores the dark blue
        // status bar.
        idle();
        assertEquals(View.GONE, indicator.getVisibility());
        assertEquals(s.getColor(R.color.dark_blue), s.getWindow().getStatusBarColor());

        // With ad_ready 0 the indicator is hidden from the start.
        assertEquals(View.GONE, settings(new Intent().putExtra("ad_ready", 0)).findViewById(R.id.loading_indicator).getVisibility());
    }

    @Test
    public void aboutLinksOpenStoreWebsiteAndMail() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        int[] ids = {R.id.link_app_store, R.id.link_website, R.id.contact};
        String[] uris = {"https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID",
                "https://calculator-developer.example/portfolio#floating-point-calculator-android",
                "mailto:developer@calculator-developer.example"};
        // The three views are clicked in order, and each must start a view intent whose data
        // matches the URI at the same index.
        for (int i = 0; i < 3; i++) {
            about.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(uris[i], intent.getDataString());
        }
    }
}
