/*
 * Builds its views once in the constructor and wires both buttons to a single optional listener.
 * init fills in the texts and may be called again before each show. The confirm path never
 * dismisses, so the listener must close the dialog itself; cancel always dismisses after notifying
 * the listener.
 */
package cn.talvator.cmall.shcmallseller.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.R;

/**
 * Title (hidden when empty), message, confirm and cancel. Confirm hands the listener an empty
 * Bundle and leaves dismissing to it; cancel tells the listener and dismisses.
 */
public class ConfirmDialog extends Dialog {

    private final TextView tv_title;
    private final TextView tv_message;
    private final Button btn_cancel;
    /**
     * Optional. With none set, confirm does nothing and cancel only dismisses.
     */
    private OnDialogListener mListener;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        tv_title = findViewById(R.id.tv_dialog_title);
        tv_message = findViewById(R.id.tv_dialog_message);
        btn_cancel = findViewById(R.id.btn_dialog_cancel);
        Button btn_confirm = findViewById(R.id.btn_dialog_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // A fresh, empty Bundle on each tap; this dialog puts no data in it.
                    mListener.dialog(new Bundle());
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes an empty string as the id, since this dialog carries no id of its
                    // own.
                    mListener.cancel("");
                }
                dismiss();
            }
        });
    }

    public void init(String title, String message) {
        // A null or empty title hides the title view, so init("", "Delete?") shows only the
        // message.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
            // Made visible again in case an earlier init call hid it.
            tv_title.setVisibility(View.VISIBLE);
        }
        tv_message.setText(message);
    }

    /**
     * Leaves only confirm. Back and outside taps no longer close the dialog either.
     */
    public void hideCancelButton() {
        btn_cancel.setVisibility(View.GONE);
        // Without this, the back key could still close the dialog without the listener being told.
        setCancelable(false);
    }

    public void setOnDialogListener(OnDialogListener listener) {
        mListener = listener;
    }

    public interface OnDialogListener {
        void dialog(Bundle data);

        void cancel(String id);
    }
}
