/*
 * View contract for the main screen: a BaseView that can also receive index point data.
 */
package cn.talvator.cmall.shcmallseller.ui.main;

import cn.talvator.cmall.shcmallseller.data.model.IndexPoint;
import cn.talvator.cmall.shcmallseller.ui.base.BaseView;

public interface MainMvpView extends BaseView {
    void setIndexPoint(IndexPoint result);
}
