package cn.talvator.cmall.shcmallseller.common.loading;

import android.content.Context;
import android.view.View;

/**
 * {@link VaryViewHelper}的方法抽象
 */
public interface IVaryViewHelper {

    /**
     * 获取待操作的{@link View}
     *
     * @return 待操作的{@link View}
     */
    View getView();

    /**
     * 将当前布局替换成具体某种状态的布局，如正在加载的布局，无网络的布局。。。
     *
     * @param view
     */
    void showLayout(View view);

    /**
     * 将视图恢复为原始布局
     */
    void restoreView();

    /**
     * 获取当前修改后的视图
     *
     * @return 当前修改后的视图
     */
    View getCurrentLayout();

    /**
     * 使用helper的{@link Context} inflate指定的布局
     *
     * @param layoutId
     * @return 被inflate的布局
     */
    View inflate(int layoutId);

    /**
     * Context used by inflate(int) to build replacement layouts.
     */
    Context getContext();
}
