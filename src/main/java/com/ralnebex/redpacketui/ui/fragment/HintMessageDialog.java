/*
 * Builds a two-button confirmation dialog from a message and a type kept in the fragment
 * arguments, and passes each button click to one listener set from outside. The caller creates it
 * with newInstance, sets the listener, then shows it. onCreateDialog reads the message and type
 * back from the arguments, so they survive the framework recreating the fragment, while the
 * listener lives only in a plain field.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ralnebex.redpacketui.R;

/**
 * desc : 提示对话框（如放弃绑卡、解绑银行卡），确定和取消交给 HintMsgClickListener
 */
public class HintMessageDialog extends DialogFragment {

    /**
     * 放弃当前操作的提示，确定按钮显示为"放弃"
     */
    public static final int TYPE_GIVE_UP = 102;

    /**
     * While this is null, either button only dismisses the dialog, so set it before showing the
     * dialog.
     */
    private HintMsgClickListener hintMsgClickListener;

    public interface HintMsgClickListener {
        void onDialogPositiveClick();

        void onDialogNegativeClick();
    }

    public static HintMessageDialog newInstance(String message, int type) {
        HintMessageDialog dialog = new HintMessageDialog();
        Bundle args = new Bundle();
        args.putString("hint_message", message);
        args.putInt("hint_type", type);
        // Message and type go into the arguments rather than fields because onCreateDialog reads
        // them from there.
        dialog.setArguments(args);
        return dialog;
    }

    public void setHintMsgClickListener(HintMsgClickListener hintMsgClickListener) {
        this.hintMsgClickListener = hintMsgClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments().getString("hint_message");
        int type = getArguments().getInt("hint_type");
        // Only TYPE_GIVE_UP changes the positive label. Any other type, including 0 when the
        // argument is missing, gets the plain OK text, and the negative label is always cancel.
        int positiveText = type == TYPE_GIVE_UP ? R.string.rp_dialog_give_up : R.string.rp_dialog_ok;
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked at click time, so a listener set after show() but before the
                        // click is still called.
                        if (hintMsgClickListener != null) {
                            hintMsgClickListener.onDialogPositiveClick();
                        }
                    }
                })
                .setNegativeButton(R.string.rp_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (hintMsgClickListener != null) {
                            hintMsgClickListener.onDialogNegativeClick();
                        }
                    }
                })
                .create();
    }
}
