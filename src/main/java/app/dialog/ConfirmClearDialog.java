/*
 * Confirmation dialog: Clear calls clearAll on whichever tab MainActivity reports as active at the
 * moment of the tap. Cancel has no listener, so it only closes the dialog and leaves the value as
 * it was.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.MainActivity;

/**
 * Asks before clearing the active tab.
 */
public class ConfirmClearDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Clear all")
                .setMessage("Reset the value to 0?")
                .setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                    // The host must be MainActivity; the cast fails otherwise.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) requireActivity()).getActiveFragment().clearAll();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
