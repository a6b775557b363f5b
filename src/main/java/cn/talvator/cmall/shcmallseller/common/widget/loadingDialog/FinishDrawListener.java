/*
 * Single-method callback that is handed a content container View to act on.
 */
package cn.talvator.cmall.shcmallseller.common.widget.loadingDialog;

import android.view.View;

public interface FinishDrawListener {
    void dispatchFinishEvent(View contentContainer);
}
