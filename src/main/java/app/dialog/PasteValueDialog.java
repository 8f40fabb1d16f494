package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gmail.peterfelixnguyen.floatingpointcalculatorieee754.activities.MainActivity;

/**
 * Shows the clipboard text and pastes it into the active tab as a decimal or as bits. The paste
 * methods read the clipboard again and report errors themselves.
 */
public class PasteValueDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String clipValue = args.getString("clipboard_value");
        // 0 = single precision (32 bits), 1 = double precision (64 bits).
        String bitsLabel = (args.getInt("mode") == 0) ? "As 32 bits" : "As 64 bits";

        return new AlertDialog.Builder(requireActivity())
                .setTitle("Paste")
                .setMessage(clipValue)
                .setPositiveButton("As decimal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) requireActivity()).getActiveFragment().pasteDecimal();
                    }
                })
                .setNeutralButton(bitsLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) requireActivity()).getActiveFragment().pasteBinary();
                    }
                })
                .create();
    }
}
