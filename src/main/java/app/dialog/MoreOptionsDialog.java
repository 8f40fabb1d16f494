/*
 * Untitled two-row menu: row 0 opens SettingsActivity for a result, and row 1 opens AboutActivity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.AboutActivity;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.MainActivity;
import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.SettingsActivity;

/**
 * Opens the settings or the about screen.
 */
public class MoreOptionsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The row order must match the which checks below: 0 is Settings, and any other row is
        // About.
        String[] items = {"Settings", "About"};

        return new AlertDialog.Builder(requireActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // SettingsActivity colors its bars by whether an ad is loaded.
                            Intent settingsIntent = new Intent(requireActivity(), SettingsActivity.class);
                            // Sends 1 when the shared interstitial has finished loading and 0
                            // otherwise. getInterstitialAd creates the instance on first use, so
                            // this call never sees null.
                            settingsIntent.putExtra("ad_ready", MainActivity.getInterstitialAd().isLoaded() ? 1 : 0);

                            // Started from the activity rather than this fragment, so the result
                            // arrives in MainActivity.onActivityResult under SETTINGS_REQUEST.
                            // There, RESULT_OK detaches and reattaches both tabs.
                            requireActivity().startActivityForResult(settingsIntent, MainActivity.SETTINGS_REQUEST);
                        } else {
                            // The about screen returns no result, so a plain start is enough.
                            startActivity(new Intent(requireActivity(), AboutActivity.class));
                        }
                    }
                })
                .create();
    }
}
