/*
 * Lets the seller pick one shop and hands it back to the caller as an activity result. The list
 * comes from the "SHOP_LIST" intent extra; if that is missing or empty, ShopListPresenter fetches
 * it using the stored user's mobile phone. The presenter then calls back fillData or
 * showFailedError. fillData sets up the next-step button and, on its first call only, builds the
 * adapter with one shop preselected. The next-step button returns RESULT_OK with "SELECTED_SHOP".
 * Back finishes with RESULT_CANCELED only while no shops are listed.
 */
package cn.talvator.cmall.shcmallseller.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.model.ShopAccountInfo;
import cn.talvator.cmall.shcmallseller.data.model.User;
import cn.talvator.cmall.shcmallseller.ui.base.BaseActivity;

import java.util.List;

public class ShopListActivity extends BaseActivity implements ShopListMvpView {

	/**
	 * Request code MainActivity passes to startActivityForResult and matches again in its
	 * onActivityResult.
	 */
	public final static int REQ_SELECT_SHOP = 10001;

	private ShopListPresenter mShopListPresenter;

	private ShopInfoAdapter mShopInfoListAdapter;
	private Context mContext;

	/**
	 * The list currently shown: null until the extras or fillData set it, and read by the back
	 * handler to decide whether leaving is allowed.
	 */
	private List<ShopAccountInfo> mShopAccountList;

	private Unbinder bfUnbinder;

	private int mOrderId;

	//region View Binding
	@BindView(R.id.title_center)
	TextView title_center;

	@BindView(R.id.title_back)
	ImageView title_back;

	// 店铺信息列表
	@BindView(R.id.rv_shopinfo_list)
	RecyclerView rv_shopinfo_list;

	@BindView(R.id.btn_next_step)
	Button btn_next_step;

	//endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_list);
		mContext = this;
		bfUnbinder = ButterKnife.bind(this);
		mShopListPresenter = new ShopListPresenter(mContext);
		mShopListPresenter.attachView(this);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// A list passed in as "SHOP_LIST" is shown directly. Without extras the field stays null
		// until fillData.
		if (bundle != null) {
			mShopAccountList = intent.getParcelableArrayListExtra("SHOP_LIST");
		}
		// An absent or empty passed-in list triggers a network fetch, which needs a user saved
		// under USERINFO; the screen fills in later through fillData.
		if (mShopAccountList == null || mShopAccountList.size() == 0) {
			User userInfo = PreferencesManager.getObject(Constants.PREFERENCES_KEY.USERINFO, User.class);
			mShopListPresenter.getShopList(userInfo.getMobile_phone());
		} else {
			fillData(mShopAccountList);
		}
		title_center.setText("选择店铺管理");
		title_back.setVisibility(View.VISIBLE);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With one or more shops listed this does nothing, so the screen can only be left
				// through the next-step button.
				if (mShopAccountList == null || mShopAccountList.size() == 0) {
					ShopListActivity.this.setResult(RESULT_CANCELED);
					ShopListActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The hardware back key goes through the same rule as the title back icon instead of
		// finishing directly.
		title_back.callOnClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After detachView, a request still in flight no longer reaches this screen, because the
		// presenter's callbacks check isViewAttached first.
		bfUnbinder.unbind();
		mShopListPresenter.detachView();
	}

	@Override
	public void fillData(List<ShopAccountInfo> shopAccountInfos) {
		// The back rule above reads the list shown, passed in or fetched.
		mShopAccountList = shopAccountInfos;
		// An empty result disables the button and leaves no click listener, since there is nothing
		// to return.
		if (shopAccountInfos.size() == 0) {
			btn_next_step.setBackground(getResources().getDrawable(R.drawable.rectangle_btn_disabled));
			btn_next_step.setEnabled(false);
		} else {
			btn_next_step.setBackground(getResources().getDrawable(R.drawable.rectangle_btn_enabled));
			btn_next_step.setEnabled(true);
			btn_next_step.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Whatever the adapter reports as selected is returned under "SELECTED_SHOP";
					// MainActivity reads that key when it gets RESULT_OK.
					ShopAccountInfo mShopAccountInfo = mShopInfoListAdapter.getSelectedData();
					Intent mIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putParcelable("SELECTED_SHOP", mShopAccountInfo);
					mIntent.putExtras(bundle);
					ShopListActivity.this.setResult(RESULT_OK, mIntent);
					ShopListActivity.this.finish();
				}
			});
		}
		// The adapter is built only on the first call; later calls update the button and
		// mShopAccountList but leave the adapter with the list it was first given.
		if (mShopInfoListAdapter == null) {
			if (shopAccountInfos.size() > 0) {
				// Preselect the shop saved from the last choice, matched by shop_id. If none was
				// saved, or that shop is not in the list, the first shop is selected.
				ShopAccountInfo selectedShopAccountInfo = PreferencesManager.getObject(Constants.PREFERENCES_KEY.SHOPACCOUNTINFO, ShopAccountInfo.class);
				boolean preselected = false;
				if (selectedShopAccountInfo != null) {
					for (ShopAccountInfo shopAccountInfo : shopAccountInfos) {
						if (shopAccountInfo.getShop_id() == selectedShopAccountInfo.getShop_id()) {
							shopAccountInfo.setSelected(true);
							preselected = true;
							break;
						}
					}
				}
				if (!preselected) {
					shopAccountInfos.get(0).setSelected(true);
				}

			}
			// The adapter gets the recycler view as well as the list, once the selected flag has
			// been set on one shop.
			mShopInfoListAdapter = new ShopInfoAdapter(shopAccountInfos, mContext, rv_shopinfo_list);
			rv_shopinfo_list.setLayoutManager(new LinearLayoutManager(mContext));
			rv_shopinfo_list.setAdapter(mShopInfoListAdapter);
		}

	}

	@Override
	public void showFailedError(String errorMsg) {
		// Failures from the fetch are only shown as a long toast; the list and button stay as they
		// were.
		Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
	}
}
