/*
 * Generic message dialog whose title and body come from the "notification_dialog_title" and
 * "notification_dialog_body" arguments.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A title and a message with an OK button that closes it.
 */
public class NotificationDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the dialog was created without a Bundle, so callers must
        // always set one.
        Bundle args = requireArguments();

        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("notification_dialog_title"))
                .setMessage(args.getString("notification_dialog_body"))
                .setPositiveButton("OK", null)
                .create();
    }
}
