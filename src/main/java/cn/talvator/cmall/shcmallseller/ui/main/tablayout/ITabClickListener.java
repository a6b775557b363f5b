/*
 * Lets a tab supply its Fragment and respond to menu-item clicks.
 */
package cn.talvator.cmall.shcmallseller.ui.main.tablayout;

import android.app.Fragment;

public interface ITabClickListener {

    //获取当前Tab显示的Fragment的实例
    Fragment getFragment();

    void onMenuItemClick();

}
