/*
 * Builds a settings screen from an XML preference resource and keeps dependent switches in step
 * with their parent switches. It reports the layout and 3D button choices back to the calling
 * activity through setResult extras. It shows the developer category only when the launch intent's
 * debug flag is high enough. When the view is created it calls MainActivity.showInterstitialAd.
 * The ad listener registered in onCreatePreferences hides the loading indicator and calls
 * closeSettings once the ad closes or fails to load. onActivityCreated keeps the list's scroll bar
 * visible and adds right padding to rows so the bar does not cover them.
 */
package app.ieee754.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.R;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.MainActivity;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.SettingsActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * These references are filled by key in onCreatePreferences, and the change listeners read
     * them later. They are null before that call runs.
     */
    private PreferenceScreen screen;
    private SwitchPreferenceCompat compactLayoutOption;
    private SwitchPreferenceCompat hideBinaryPaneOption;
    private SwitchPreferenceCompat hideSectionTitlesOption;
    private SwitchPreferenceCompat button3dStyleOption;
    private SwitchPreferenceCompat showHintsOption;
    private SwitchPreferenceCompat pinHintsOption;
    private SwitchPreferenceCompat followHintsOption;
    private SwitchPreferenceCompat delayHintsOption;
    private SwitchPreferenceCompat debugModeOption;
    private PreferenceCategory developerCategory;

    /**
     * Looked up in the host activity's layout, not this fragment's, so it is null unless the
     * activity's content holds that id.
     */
    public TextView loadingIndicator;

    private InterstitialAd interstitialAd;

    /**
     * Counts every padding application, whether from the first layout pass or from the scroll
     * listener. It is compared with the adapter's item count to decide when to drop the scroll
     * listener.
     */
    private int paddedItemCount = 0;
    /**
     * The right padding of child 0 before any padding is added; scroll-time padding is measured
     * from this base.
     */
    private int originalPaddingRight = 0;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;

    /**
     * With delay 0 or less the ad is requested at once and adReady is ignored. With a positive
     * delay it is scheduled only when adReady is 1; any other value does nothing.
     */
    private void finishAfterDelay(final int delay, int adReady) {

        //Show the interstitial ad right away
        if (delay <= 0) {

            MainActivity.showInterstitialAd();

        } else if (adReady == 1) {

            //Show the interstitial ad after the delay
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    MainActivity.showInterstitialAd();
                }
            };

            // The no-argument Handler binds to the calling thread's Looper, so the runnable runs
            // on that thread after delay milliseconds.
            new Handler().postDelayed(runnable, delay);

        }
    }

    /**
     * The cast requires the object returned by getActivity() to be a SettingsActivity; any other type throws
     * ClassCastException.
     */
    private void closeSettings() {

        ((SettingsActivity) getActivity()).applyBlueTheme();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Intent intent = getActivity().getIntent();
        // Defaults to 2 when the extra is absent. With the delay of 0 used below, the value is
        // never checked.
        int adReady = intent.getIntExtra("ad_ready", 2);

        // The ad listener was already set in onCreatePreferences, which runs before onViewCreated,
        // so its callbacks are in place when the ad is requested here.
        finishAfterDelay(0, adReady);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        loadingIndicator = getActivity().findViewById(R.id.loading_indicator);

        // Must come before the findPreference calls, which would otherwise return null and make
        // the setup below throw.
        setPreferencesFromResource(R.xml.screen_preference, rootKey);

        screen = findPreference("preference_screen");

        compactLayoutOption = findPreference("option_compact_layout");
        hideBinaryPaneOption = findPreference("option_hide_binary_pane");
        hideSectionTitlesOption = findPreference("option_hide_section_titles");
        button3dStyleOption = findPreference("option_3d_button_style");

        showHintsOption = findPreference("option_show_hints");
        pinHintsOption = findPreference("option_pin_hints");

        followHintsOption = findPreference("option_follow_hints");
        delayHintsOption = findPreference("option_delay_hints");

        // Found through screen, so the resource needs a preference with key "preference_screen" at
        // the root.
        developerCategory = screen.findPreference("category_developer_options");
        debugModeOption = findPreference("option_debug_mode");

        // Applies the stored compact setting on open, mirroring the listener below, so the
        // dependent switches match before any change is made.
        if (compactLayoutOption.isChecked()) {

            hideBinaryPaneOption.setVisible(false);
            hideSectionTitlesOption.setVisible(false);
            hideBinaryPaneOption.setEnabled(false);
            hideSectionTitlesOption.setEnabled(false);

        } else {

            hideBinaryPaneOption.setVisible(true);
            hideSectionTitlesOption.setVisible(true);
            hideBinaryPaneOption.setEnabled(true);
            hideSectionTitlesOption.setEnabled(true);

        }

        // The listener runs before the new value is saved, so newValue is the pending state while
        // isChecked on this switch still gives the old one.
        compactLayoutOption.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                //Check "newValue" for a boolean value
                boolean newContentBooleanValue = (Boolean) newValue;

                if (newContentBooleanValue) {

                    hideBinaryPaneOption.setVisible(false);
                    hideSectionTitlesOption.setVisible(false);
                    hideBinaryPaneOption.setEnabled(false);
                    hideSectionTitlesOption.setEnabled(false);

                } else {

                    hideBinaryPaneOption.setVisible(true);
                    hideSectionTitlesOption.setVisible(true);
                    hideBinaryPaneOption.setEnabled(true);
                    hideSectionTitlesOption.setEnabled(true);
                }

                Intent intent = new Intent();
                // The layout extra uses newValue because this switch's isChecked is still the old
                // value at this point.
                intent.putExtra("result_layout", newContentBooleanValue ? "compact_layout" : "regular_layout");
                intent.putExtra("result_3d_button_style", button3dStyleOption.isChecked());
                // Each change replaces the previous result, and both extras are always sent. For
                // example, turning compact on while 3D is off returns "compact_layout" and false.
                getActivity().setResult(Activity.RESULT_OK, intent);

                //If false, the preference will not be updated
                return true;
            }
        });

        button3dStyleOption.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                //Check "newValue" for a boolean value
                boolean newContentBooleanValue = (Boolean) newValue;

                Intent intent = new Intent();
                // The compact switch is not the one changing here, so isChecked gives its saved
                // value.
                intent.putExtra("result_layout", compactLayoutOption.isChecked() ? "compact_layout" : "regular_layout");
                intent.putExtra("result_3d_button_style", newContentBooleanValue);
                getActivity().setResult(Activity.RESULT_OK, intent);

                //If false, the preference will not be updated
                return true;
            }
        });

        //Toggle the hint options based on the "Show Hints" option
        if (showHintsOption.isChecked()) {
            // The three hint switches are shown and enabled or hidden and disabled together, both
            // on open and in the listener below.
            pinHintsOption.setVisible(true);
            followHintsOption.setVisible(true);
            delayHintsOption.setVisible(true);
            pinHintsOption.setEnabled(true);
            followHintsOption.setEnabled(true);
            delayHintsOption.setEnabled(true);
        } else {
            pinHintsOption.setVisible(false);
            followHintsOption.setVisible(false);
            delayHintsOption.setVisible(false);
            pinHintsOption.setEnabled(false);
            followHintsOption.setEnabled(false);
            delayHintsOption.setEnabled(false);
        }

        showHintsOption.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                //Check "newValue" for a boolean value
                boolean newContentBooleanValue = (Boolean) newValue;

                //Toggle the hint options along with the "Show Hints" option
                if (newContentBooleanValue) {
                    pinHintsOption.setVisible(true);
                    followHintsOption.setVisible(true);
                    delayHintsOption.setVisible(true);
                    pinHintsOption.setEnabled(true);
                    followHintsOption.setEnabled(true);
                    delayHintsOption.setEnabled(true);
                } else {
                    pinHintsOption.setVisible(false);
                    followHintsOption.setVisible(false);
                    delayHintsOption.setVisible(false);
                    pinHintsOption.setEnabled(false);
                    followHintsOption.setEnabled(false);
                    delayHintsOption.setEnabled(false);
                }

                //If false, the preference will not be updated
                return true;
            }
        });

        //Toggle the developer options based on the debug flag which was received from the activity
        double debugFlag = getActivity().getIntent().getDoubleExtra("debug_flag", 0.5);
        // The flag defaults to 0.5 when missing, which falls below 0.55 and hides the category. A
        // flag of 0.6 would show it.
        if (debugFlag >= 0.55) {

            developerCategory.setVisible(true);
            debugModeOption.setVisible(true);

        } else {

            developerCategory.setVisible(false);
            debugModeOption.setVisible(false);

        }

        //Set up the interstitial ad object
        interstitialAd = MainActivity.getInterstitialAd();
        // Both onAdClosed and onAdFailedToLoad hide the loading indicator and then call
        // closeSettings, so the screen closes whether or not an ad loads. The remaining callbacks
        // do nothing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Hidden before closeSettings runs, so the indicator is gone whichever callback
                // ends the screen.
                loadingIndicator.setVisibility(View.GONE);

                closeSettings();
            }

            @Override
            public void onAdFailedToLoad(int i) {

                loadingIndicator.setVisibility(View.GONE);

                closeSettings();
            }

            @Override
            public void i() {
            }

            @Override
            public void j() {
            }

            @Override
            public void k() {
            }

            @Override
            public void l() {
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Keep the scroll bar from fading out
        ViewGroup scroller = getView().findViewById(android.R.id.list_container);
        // android.R.id.list_container is the frame that holds the preference list.
        if (scroller != null) {
            scroller.setScrollbarFadingEnabled(false);
        }

        //Fetch the scroller of the list in the current fragment
        recyclerView = (RecyclerView) scroller.getChildAt(0);
        if (recyclerView != null) {

            //Keep the scroll bar from fading out
            recyclerView.setScrollbarFadingEnabled(false);

            //Pad the items so the scroll bar does not cover them
            recyclerAdapter = recyclerView.getAdapter();
            // The children are attached only after layout, so the padding is applied here. The
            // listener removes itself at the end, so it runs after the first layout only.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    //Calculate the amount of padding needed for the end of the view
                    int paddingEnd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, getResources().getDisplayMetrics());

                    // View.setOnScrollChangeListener needs API 23, so on older versions no padding
                    // is added.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        //Pad the end portion of each visible view
                        int itemsCount = recyclerAdapter.getItemCount();
                        for (int i = 0; i < itemsCount; i++) {
                            // getChildAt covers only attached children and returns null past them.
                            // With 12 adapter items and 8 attached rows, indices 8 to 11 give null
                            // and paddedItemCount ends at 8.
                            View view = recyclerView.getChildAt(i);

                            if (i == 0) {
                                originalPaddingRight = view.getPaddingRight();
                            }

                            if (view != null) {
                                paddedItemCount++;
                                // Adds paddingEnd to the view's current right padding rather than
                                // setting a fixed value.
                                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight() + paddingEnd, view.getPaddingBottom());
                            }
                        }

                        //Attach on scroll listener to allow computing padding for newly displayed views
                        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                            @Override
                            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                                // getChildCount is the number of attached children, and the loop
                                // runs up to and including it, so the last index gives null and is
                                // skipped by the check below.
                                int lastVisibleItemIndex = recyclerView.getLayoutManager().getChildCount();
                                int itemsCount = recyclerAdapter.getItemCount();

                                //Pad the newly visible views
                                for (int c = 0; c <= lastVisibleItemIndex; c++) {

                                    //Fetch the child view and apply padding to it
                                    View child = recyclerView.getChildAt(c);
                                    // A child is skipped only when its right padding equals
                                    // originalPaddingRight plus 40 px. Otherwise it is set
                                    // absolutely to originalPaddingRight + paddingEnd, so repeated
                                    // passes do not stack, and each one counts toward
                                    // paddedItemCount.
                                    if (child != null && child.getPaddingRight() != (originalPaddingRight + 40)) {
                                        child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), originalPaddingRight + paddingEnd, child.getPaddingBottom());
                                        paddedItemCount++;
                                    }
                                }

                                //Remove this listener once all the items are padded
                                if (paddedItemCount == itemsCount) {
                                    // The listener is cleared only when the counter equals the
                                    // adapter's item count exactly.
                                    recyclerView.setOnScrollChangeListener(null);
                                }

                            }
                        });

                    }

                    //Remove the listener after the first layout
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // The listener body is empty, so recycling a row triggers no extra work here.
            recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
                @Override
                public void onViewRecycled(RecyclerView.ViewHolder holder) {
                }
            });

        }
    }
}
