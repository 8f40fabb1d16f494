/*
 * Rating prompt that records its outcome in the default SharedPreferences. Rate now and Never both
 * set "flag_never_rate_app", and Rate now also tries to open the store page for this package.
 * Later sets "launch_count" to zero and stamps "initial_date_of_launch" with the current time.
 */
package app.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks for a rating. "Later" restarts the count FloatFragment checks (3 launches and 2 hours);
 * "Rate now" and "Never" stop the asking for good.
 */
public class RateAppDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());

        return new AlertDialog.Builder(requireActivity())
                .setTitle("Rate this app")
                .setMessage("Enjoying the calculator? Please rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is saved before the store is opened, so the prompt stays off
                        // even when no app can handle the link.
                        prefs.edit().putBoolean("flag_never_rate_app", true).apply();

                        Uri uri = Uri.parse("market://details?id=" + requireActivity().getPackageName());
                        try {
                            // startActivity throws ActivityNotFoundException when no installed app
                            // handles the market scheme.
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            // No store app; nothing to do.
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both counters restart, so the prompt can return only after launches and
                        // time build up again. apply writes in the background.
                        prefs.edit()
                                .putLong("launch_count", 0L)
                                .putLong("initial_date_of_launch", System.currentTimeMillis())
                                .apply();
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("flag_never_rate_app", true).apply();
                    }
                })
                .create();
    }
}
