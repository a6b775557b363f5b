/*
 * Wraps a plain Dialog that shows the loading layout. The constructor reads the shared static
 * style once, so each instance keeps the settings that were in force when it was built. show and
 * close only drive that one dialog.
 */
package cn.talvator.cmall.shcmallseller.common.widget.loadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.R;

/**
 * Modal spinner with a short text ("加载中..."), styled by the StyleManager given to initStyle.
 */
public class LoadingDialog {

    /**
     * Shared by all instances. It starts as a StyleManager with its defaults: animation on, the
     * layout's text size, and cancelable.
     */
    private static StyleManager sStyle = new StyleManager();

    private final Dialog mDialog;

    public LoadingDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_loading);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background, so only the layout's own drawn area shows instead
            // of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (!sStyle.anim) {
                // An animation id of 0 removes the window's show and dismiss animations.
                window.setWindowAnimations(0);
            }
        }
        // A value of 0 or below keeps the layout's text size; for example, 14 sets the text to 14
        // sp.
        if (sStyle.contentSize > 0) {
            TextView text = mDialog.findViewById(R.id.tv_loading_text);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sStyle.contentSize);
        }
        // With intercept true the back key is ignored. Outside taps are off in either case, set by
        // the next line.
        mDialog.setCancelable(!sStyle.intercept);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the style of every LoadingDialog built after this call.
     */
    public static void initStyle(StyleManager style) {
        sStyle = style;
    }

    public void show() {
        mDialog.show();
    }

    public void close() {
        // Skips dismiss when the dialog is not showing, so close may be called twice or before
        // show.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
