/*
 * Shows a search bar for orders. When the keyboard's search action fires, it hides the bar and
 * shows results for the trimmed keywords in a single search-mode OrderListFragment inside the
 * pager. Views are bound with ButterKnife in onCreate and unbound in onDestroy. Both the back
 * arrow and the cancel text close the screen.
 */
package cn.talvator.cmall.shcmallseller.ui.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.widget.NoScrollViewPager;
import cn.talvator.cmall.shcmallseller.ui.base.BaseActivity;
import cn.talvator.cmall.shcmallseller.ui.base.BaseFragmentPagerAdapter;
import cn.talvator.cmall.shcmallseller.ui.main.fragment.OrderListFragment;

public class OrderSearchActivity extends BaseActivity {

    @BindView(R.id.title_center)
    TextView              title_center;
    @BindView(R.id.title_back)
    ImageView             title_back;
    @BindView(R.id.vp_main)
    NoScrollViewPager     vp_main;
    @BindView(R.id.ll_search_bar)
    LinearLayout          ll_search_bar;
    @BindView(R.id.et_search)
    EditText              et_search;
    @BindView(R.id.tv_cancel)
    TextView              tv_cancel;
    /**
     * Handle returned by ButterKnife.bind in onCreate; onDestroy calls unbind on it, so it relies
     * on bind having run first.
     */
    private Unbinder      bfUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, so the view ids resolve.
        setContentView(R.layout.activity_order_search);
        bfUnbinder = ButterKnife.bind(this);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSearchActivity.this.finish();
            }
        });
        // Title reads "order search results".
        title_center.setText("订单搜索结果");
        title_back.setVisibility(View.VISIBLE);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSearchActivity.this.finish();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action loads results, and the bar is hidden once they load. The
                // listener returns true for every action id, so other editor actions are consumed
                // as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadOrderList(et_search.getText().toString().trim());
                    ll_search_bar.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    /**
     * Each call builds a new fragment and a new adapter and sets them on the pager, so the adapter
     * is replaced rather than given an extra page. On the fragment, the tab layout is disabled and
     * search mode is enabled before it is added.
     */
    private void loadOrderList(String search_keywords) {
        OrderListFragment orderListFragment = new OrderListFragment();
        orderListFragment.setTabLayoutEnable(false);
        orderListFragment.setSearchKeyWords(search_keywords);
        orderListFragment.setIsSearch(true);
        BaseFragmentPagerAdapter
                baseFragmentPagerAdapter =
                new BaseFragmentPagerAdapter.Holder(getSupportFragmentManager()).add(orderListFragment)
                        .build();
        vp_main.setOffscreenPageLimit(2);
        vp_main.setAdapter(baseFragmentPagerAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bfUnbinder.unbind();
    }
}
