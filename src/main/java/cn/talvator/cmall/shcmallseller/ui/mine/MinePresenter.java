/*
 * Presenter typed to this package's MineMvpView that passes its Context to BasePresenter and adds
 * no behaviour of its own.
 */
package cn.talvator.cmall.shcmallseller.ui.mine;

import android.content.Context;

import cn.talvator.cmall.shcmallseller.ui.base.BasePresenter;

public class MinePresenter extends BasePresenter<MineMvpView> {

    public MinePresenter(Context context) {
        super(context);
    }

}
