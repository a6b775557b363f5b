/*
 * List-view contract that adds delivery of finished message data as a list of MsgInfo entries.
 */
package cn.talvator.cmall.shcmallseller.ui.main.view;

import cn.talvator.cmall.shcmallseller.data.model.order.MsgInfoList;
import cn.talvator.cmall.shcmallseller.ui.base.BaseListView;

import java.util.List;

public interface MessageListView extends BaseListView {

    void showFinishData(List<MsgInfoList.MsgInfo> msgInfoList);

}
