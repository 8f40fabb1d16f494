/*
 * Lets the user pick one of the two octal strings passed in "oct_value_dialog_options" and copies
 * that form from the active tab.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.MainActivity;

/**
 * Copies the octal value of the active tab, without (item 0) or with (item 1) spaces.
 */
public class CopyOctValueDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] values = requireArguments().getStringArray("oct_value_dialog_options");

        return new AlertDialog.Builder(requireActivity())
                .setTitle("Copy octal")
                .setItems(values, new DialogInterface.OnClickListener() {
                    // Only row 1 means with spaces. For 0.1, row 0 copies "007563146315" and row 1
                    // copies "007 563 146 315", in groups of three digits.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) requireActivity()).getActiveFragment().copyOct(which == 1);
                    }
                })
                .create();
    }
}
