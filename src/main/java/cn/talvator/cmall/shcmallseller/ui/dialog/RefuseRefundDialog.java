/*
 * Collects a refusal reason in a titleless dialog and reports it through OnDialogListener. Both
 * buttons check mListener, so set it before the dialog is shown: with no listener, confirm does
 * nothing and cancel only dismisses.
 */
package cn.talvator.cmall.shcmallseller.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.talvator.cmall.shcmallseller.R;

/**
 * Asks for the reason a refund is refused. Confirm hands the listener a Bundle with "refuse_reason"
 * and leaves dismissing to it; cancel tells the listener and dismisses.
 */
public class RefuseRefundDialog extends Dialog {

    private final EditText et_reason;
    private OnDialogListener mListener;

    public RefuseRefundDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_refuse_refund);
        et_reason = findViewById(R.id.et_refuse_reason);
        findViewById(R.id.btn_refuse_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    Bundle bundle = new Bundle();
                    // Trimmed, so an all-blank field arrives as an empty string; the dialog itself
                    // accepts it.
                    bundle.putString("refuse_reason", et_reason.getText().toString().trim());
                    mListener.dialog(bundle);
                }
            }
        });
        findViewById(R.id.btn_refuse_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The id argument is always an empty string here.
                    mListener.cancel("");
                }
                dismiss();
            }
        });
    }

    public void setOnDialogListener(OnDialogListener listener) {
        mListener = listener;
    }

    public interface OnDialogListener {
        void dialog(Bundle data);

        void cancel(String id);
    }
}
