package cn.talvator.cmall.shcmallseller.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.utils.PermissionUtils;

/**
 * Shows the buyer's number. Call places the call once the CALL_PHONE permission is held (otherwise
 * PermissionUtils prompts and the dialog stays open for another try); cancel dismisses.
 */
public class TelephoneCallDialog extends Dialog {

    // The activity that opened the dialog: PermissionUtils needs an Activity, not getContext()'s wrapper.
    private final Context mContext;
    private final TextView tv_phone;
    private String mPhoneNumber = "";

    public TelephoneCallDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_telephone_call);
        tv_phone = findViewById(R.id.tv_dialog_phone);
        findViewById(R.id.btn_dialog_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.checkCallPhonePermission(mContext)) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneNumber));
                    mContext.startActivity(intent);
                    dismiss();
                }
            }
        });
        findViewById(R.id.btn_dialog_call_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPhoneText(String phoneNumber) {
        mPhoneNumber = phoneNumber;
        tv_phone.setText(phoneNumber);
    }
}
