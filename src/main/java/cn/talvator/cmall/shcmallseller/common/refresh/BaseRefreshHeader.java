/*
 * Contract for pull-to-refresh headers: four state codes plus drag offset, release and completion
 * callbacks.
 */
package cn.talvator.cmall.shcmallseller.common.refresh;

interface BaseRefreshHeader {
    //下拉状态
    int STATE_NORMAL = 0;
    //释放刷新
    int STATE_RELEASE_TO_REFRESH = 1;
    //正在刷新
    int STATE_REFRESHING = 2;
    //刷新完成
    int STATE_DONE = 3;

    void onMove(float offSet);

    boolean releaseAction();

    void refreshComplete();
}
