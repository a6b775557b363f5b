/*
 * Shows the seller's shop profile and links to the shop details, printer setup, an FAQ page and a
 * business report. On init, MinePresenter is created, attached and asked for the shop info. Its
 * showShopInfo callback keeps the result in mShopInfo, saves it to preferences and fills in the
 * name, address and circular logo views. mShopInfo stays null until that callback runs, and the
 * click handler reads it to pass on the shop data or to build the web page URLs. showShopInfo and
 * errorHandler both stop the refresh indicator, and onDestroy detaches the presenter.
 */
package cn.talvator.cmall.shcmallseller.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.common.glide.CropCircleTransformation;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.model.ShopInfo;
import cn.talvator.cmall.shcmallseller.data.remote.exception.ExceptionHandle;
import cn.talvator.cmall.shcmallseller.ui.base.BaseFragment;
import cn.talvator.cmall.shcmallseller.ui.common.WebViewActivity;
import cn.talvator.cmall.shcmallseller.ui.main.presenter.MinePresenter;
import cn.talvator.cmall.shcmallseller.ui.main.view.MineMvpView;
import cn.talvator.cmall.shcmallseller.ui.mine.MineActivity;
import cn.talvator.cmall.shcmallseller.ui.printer.PrinterSetupActivity;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;

import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class  MineFragment extends BaseFragment implements MineMvpView {
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @BindView(R.id.iv_shop_logo)
    ImageView iv_shop_logo;
    @BindView(R.id.tv_shop_name)
    TextView tv_shop_name;
    @BindView(R.id.tv_shop_address)
    TextView tv_shop_address;
    @BindView(R.id.ll_setup_printer)
    LinearLayout ll_setup_printer;
    @BindView(R.id.ll_shop_info)
    LinearLayout ll_shop_info;
    @BindView(R.id.ll_mine_faq)
    LinearLayout ll_mine_faq;
    @BindView(R.id.ll_mine_report)
    LinearLayout ll_mine_report;
    private MinePresenter mMinePresenter;
    /**
     * Latest shop info from the presenter; it stays null until the first showShopInfo call.
     */
    private ShopInfo mShopInfo;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void baseInitView() {
    }

    @Override
    protected void baseInit() {
        mMinePresenter = new MinePresenter(mContext);
        mMinePresenter.attachView(this);
        // Requested before the refresh view is configured; the result arrives through showShopInfo
        // or errorHandler.
        mMinePresenter.loadShopInfo();
        // Pull-to-refresh and load-more are switched off, so the info loads on init, and
        // stopRefresh clears any indicator that is showing.
        xRefreshView.setPullRefreshEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setSilenceLoadMore(false);
        xRefreshView.stopRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                // Reloads the shop info; the indicator is stopped later in showShopInfo or
                // errorHandler.
                mMinePresenter.loadShopInfo();
            }

            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
    }

    @Override
    public void errorHandler(ExceptionHandle.ResponseThrowable e) {
        super.errorHandler(e);
        xRefreshView.stopRefresh(true);
    }

    @Override
    public void showShopInfo(ShopInfo shopInfo) {
        mShopInfo = shopInfo;
        // Saved under the SHOPINFO preferences key as well as in the mShopInfo field.
        PreferencesManager.putObject(Constants.PREFERENCES_KEY.SHOPINFO, shopInfo);
        tv_shop_name.setText(shopInfo.getShop_name());
        tv_shop_address.setText(shopInfo.getShop_address());
        // The logo is center-cropped and then clipped to a circle by CropCircleTransformation.
        Glide.with(mContext).load(shopInfo.getLogo())
                .centerCrop() //中心裁剪
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(iv_shop_logo);
        xRefreshView.stopRefresh(true);
    }

    @OnClick({R.id.ll_shop_info, R.id.ll_setup_printer, R.id.ll_mine_faq, R.id.ll_mine_report})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ll_shop_info:
                Intent mIntent=new Intent(getActivity(), MineActivity.class);
                Bundle mBundle = new Bundle();
                // If the info has not loaded yet, mShopInfo is still null here, and MineActivity
                // receives a null shop_info extra.
                mBundle.putParcelable("shop_info", mShopInfo);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;
            case R.id.ll_setup_printer:
                mIntent=new Intent(getActivity(), PrinterSetupActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_mine_faq:
                // Both pages take their URL from the shop info, so they wait until it has loaded.
                if (mShopInfo == null) {
                    break;
                }
                mIntent=new Intent(getActivity(), WebViewActivity.class);
                mIntent.putExtra("webview_url", mShopInfo.getFqa_url());
                mIntent.putExtra("webview_title","常见问题");
                Timber.tag("MineFragment").d("web_url="+mShopInfo.getFqa_url());
                startActivity(mIntent);
                break;
            case R.id.ll_mine_report:
                if (mShopInfo == null) {
                    break;
                }
                mIntent=new Intent(getActivity(), WebViewActivity.class);
                // Adds the shop id as a query parameter, so a chart URL ending in /chart with shop
                // id 12 becomes /chart?shop_id=12.
                String web_url = mShopInfo.getChart_url()+"?shop_id="+mShopInfo.getShop_id();
                mIntent.putExtra("webview_url", web_url);
                Timber.tag("MineFragment").d("web_url="+web_url);
                mIntent.putExtra("webview_title","经营分析报表");
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy, pairing the attachView call in
        // baseInit.
        mMinePresenter.detachView();
        mMinePresenter.mObservable.unsubscribeOn(Schedulers.io());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
