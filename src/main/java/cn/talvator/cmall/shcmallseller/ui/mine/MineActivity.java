/*
 * Shows a shop's address, business hours, contact number and name, taken from a ShopInfo passed in
 * the launching Intent under "shop_info". The screen does not fetch anything itself: onCreate
 * binds the views, sets the title, turns off the refresh view's pull and load-more behaviour, and
 * fills the text views only when the extra is present. The back button finishes the activity, and
 * onDestroy releases the view bindings.
 */
package cn.talvator.cmall.shcmallseller.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.data.model.ShopInfo;
import cn.talvator.cmall.shcmallseller.ui.base.BaseActivity;

import com.andview.refreshview.XRefreshView;

import timber.log.Timber;

public class MineActivity extends BaseActivity {

    @BindView(R.id.title_center)
    TextView title_center;

    @BindView(R.id.title_back)
    ImageView title_back;

    @BindView(R.id.tv_shopinfo_address)
    TextView tv_shopinfo_address;

    @BindView(R.id.tv_shopinfo_business_time)
    TextView tv_shopinfo_business_time;

    @BindView(R.id.tv_shopinfo_mobile)
    TextView tv_shopinfo_mobile;

    @BindView(R.id.tv_shopinfo_name)
    TextView tv_shopinfo_name;

    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;

    private ShopInfo mShopInfo;

    /**
     * Kept from onCreate so that onDestroy can release the bound views.
     */
    private Unbinder mUnbinder;

    private MinePresenter mMinePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceStates)
    {
        super.onCreate(savedInstanceStates);

        setContentView(R.layout.activity_mine);

        // Binding has to follow setContentView, because the views are looked up in the layout that
        // call inflates.
        mUnbinder = ButterKnife.bind(this);

        Timber.tag(getClass().getName()).i("OnCreated");

        setTitle();

        // This is null when the launcher put no "shop_info" extra, and that case is handled below.
        mShopInfo = getIntent().getParcelableExtra("shop_info");

        // The refresh view is used only as a static container here, so pull-to-refresh and every
        // load-more mode are switched off, and any refresh indicator is stopped.
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setSilenceLoadMore(false);
        xRefreshView.stopRefresh(true);

        // With no ShopInfo the fields keep their layout defaults and only a debug line is logged.
        if(mShopInfo != null) {
            showShopInfo(mShopInfo);
        } else {
            Timber.tag(getClass().getName()).d("mShopInfo is null");
        }

    }

    /**
     * Bound to the back button, so the default branch is reached only if more ids are added to the
     * annotation.
     */
    @OnClick({R.id.title_back})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // After this call, the bound view fields are null and must not be touched.
        mUnbinder.unbind();
    }

    /**
     * Each string resource is used as a format pattern, and the matching ShopInfo value is
     * inserted into it through String.format, so each resource needs a placeholder that fits the
     * getter's value.
     */
    public void showShopInfo(ShopInfo shopInfo) {
        tv_shopinfo_address.setText(String.format(getResources().getString(R.string.shopinfo_shop_address),
                shopInfo.getShop_address()));

        tv_shopinfo_business_time.setText(String.format(getResources().getString(R.string.shopinfo_business_time),
                shopInfo.getBusiness_time()));

        tv_shopinfo_mobile.setText(String.format(getResources().getString(R.string.shopinfo_contactinfo),
                shopInfo.getMobile_phone()));

        tv_shopinfo_name.setText(String.format(getResources().getString(R.string.shopinfo_shop_name),
                shopInfo.getShop_name()));

    }

    public void setTitle() {
        title_center.setText("我的");
    }
}
