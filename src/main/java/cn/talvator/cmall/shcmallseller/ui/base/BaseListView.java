/*
 * Extends the base view contract with callbacks a list presenter uses to deliver refreshed pages,
 * appended pages, empty states and end-of-data signals.
 */
package cn.talvator.cmall.shcmallseller.ui.base;

import java.util.List;

public interface BaseListView extends BaseView {

    /**
     * 显示刷新结果
     */
    void showRefreshFinish(List resultList);
    /**
     * 显示加载结果
     */
    void loadMoreFinish(List resultList);
    /**
     * 显示文本内容空列表
     */
    void showEmptyView(String error);

    /***
     * 判断是否刷新成功
     */
    void refreshView();

    /**
     * 没有更多数据了
     */
    void hasNoMoreData();

}
