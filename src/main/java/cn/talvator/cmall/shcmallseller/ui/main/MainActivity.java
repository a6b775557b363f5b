/*
 * Main seller screen after login: three tabs (orders, messages, mine) backed by a non-scrolling
 * pager, with a title bar whose buttons change per tab. The order-tab title is the shop name, read
 * from preferences according to the stored login type. Badge counts come from
 * MainPresenter.getIndexPoint on create, on every resume and whenever the message-count broadcast
 * arrives. Phone-login users can tap the title to open ShopListActivity; a chosen shop updates the
 * stored shop, the app's session values and the push alias, then rebuilds the pages. Logging out
 * goes through a confirm dialog and returns to LoginActivity.
 */
package cn.talvator.cmall.shcmallseller.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.talvator.cmall.shcmallseller.CMallSellerApplication;
import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.common.utils.PermissionUtils;
import cn.talvator.cmall.shcmallseller.common.widget.NoScrollViewPager;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.model.IndexPoint;
import cn.talvator.cmall.shcmallseller.data.model.ShopAccountInfo;
import cn.talvator.cmall.shcmallseller.data.model.User;
import cn.talvator.cmall.shcmallseller.ui.base.BaseActivity;
import cn.talvator.cmall.shcmallseller.ui.base.BaseFragmentPagerAdapter;
import cn.talvator.cmall.shcmallseller.ui.dialog.ConfirmDialog;
import cn.talvator.cmall.shcmallseller.ui.login.LoginActivity;
import cn.talvator.cmall.shcmallseller.ui.login.ShopListActivity;
import cn.talvator.cmall.shcmallseller.ui.main.fragment.MessageFragment;
import cn.talvator.cmall.shcmallseller.ui.main.fragment.MineFragment;
import cn.talvator.cmall.shcmallseller.ui.main.fragment.OrderListFragment;
import cn.talvator.cmall.shcmallseller.ui.main.tablayout.TabItem;
import cn.talvator.cmall.shcmallseller.ui.main.tablayout.TabLayout;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabClickListener, MainMvpView {
	private static final String TAG = "MainActivity";
	private ArrayList<TabItem> tabs;
	private TabItem tabItem_order, tabItem_message, tabItem_mine;

	//region View Binding
	@BindView(R.id.title_center)
	TextView title_center;

	// 订单查询图标
	@BindView(R.id.iv_order_search)
	ImageView iv_order_search;

	// 切换店铺 下拉图标
	@BindView(R.id.iv_dropdown)
	ImageView iv_dropdown;

	@BindView(R.id.tv_me)
	TextView tv_me;

	// 退出账户按钮
	@BindView(R.id.tv_account_exit)
	TextView tv_account_exit;

	@BindView(R.id.tv_message_setting)
	TextView tv_message_setting;

	@BindView(R.id.vp_main)
	NoScrollViewPager vp_main;

	@BindView(R.id.tl_nav)
	TabLayout tl_nav;
	//endregion

	private Unbinder bfUnbinder;


	private UpdateMessageCountReceiver mMessageCountReceiver;
	private MainPresenter mMainPresenter;

	private ConfirmDialog mConfirmDialog;

	/**
	 * Defaults to PHONE until onCreate reads the stored value; it decides where the title comes
	 * from and whether shop switching and the dropdown icon are offered.
	 */
	int intLoginType = Constants.LOGIN_TYPE.PHONE;

	private String mStrOrderManagementTitle = "订单管理";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bfUnbinder = ButterKnife.bind(this);
		mMainPresenter = new MainPresenter(this);
		mMainPresenter.attachView(this);
		intLoginType = PreferencesManager.getInt(Constants.PREFERENCES_KEY.LOGIN_TYPE, Constants.LOGIN_TYPE.PHONE);
		// ACCOUNT logins take the shop name from the stored user; any other type reads the shop
		// saved under SHOPACCOUNTINFO, the key ShopListActivity also preselects from.
		if (intLoginType == Constants.LOGIN_TYPE.ACCOUNT) {
			User mUser = PreferencesManager.getObject(Constants.PREFERENCES_KEY.USERINFO, User.class);
			mStrOrderManagementTitle = mUser.getShop_name();
		} else {
			ShopAccountInfo mShopAccountInfo = PreferencesManager.getObject(Constants.PREFERENCES_KEY.SHOPACCOUNTINFO, ShopAccountInfo.class);
			mStrOrderManagementTitle = mShopAccountInfo.getShop_name();
		}
		// initTabs writes the title, so it must run after mStrOrderManagementTitle is set above.
		initTabs();
		initViewPagers();
		mMainPresenter.getIndexPoint();
		// 监听添加消息 数量 广播
		mMessageCountReceiver = new UpdateMessageCountReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CMallSellerApplication.UPDATE_MESSAGE_COUNT);
		// Registered here and unregistered in onDestroy; each broadcast just re-requests the badge
		// counts.
		registerReceiver(mMessageCountReceiver, intentFilter);
		// 为PushAgent 添加 Alias
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// The alias comes from the application object, and the type string is the same one the
		// shop switch later uses to remove and re-add it.
		mPushAgent.addAlias(CMallSellerApplication.getInstance().getUMENG_ALIAS(), "talvator", new UTrack.ICallBack() {
			@Override
			public void onMessage(boolean b, String s) {
				Timber.tag(getClass().getName()).d("PushAgent ,add alias");
			}
		});
	}

	private void initTabs() {
		tabs = new ArrayList<>();
		tabItem_order = new TabItem(R.drawable.selector_tab_order, R.string.order, OrderListFragment.class);
		tabItem_message = new TabItem(R.drawable.selector_tab_message, R.string.message, MessageFragment.class);
		tabItem_mine = new TabItem(R.drawable.selector_tab_mine, R.string.mine, MineFragment.class);
		tabs.add(tabItem_order);
		tabs.add(tabItem_message);
		tabs.add(tabItem_mine);
		// Passing this as listener routes tab taps to onTabClick; tab 0 (orders) is selected
		// first.
		tl_nav.initData(tabs, this);
		tl_nav.setCurrentTab(0);
		title_center.setText(mStrOrderManagementTitle);
		iv_order_search.setVisibility(View.VISIBLE);
	}

	@Override
	public void setIndexPoint(IndexPoint indexPoint) {
		// Badge index 0 is the order tab and 1 the message tab, matching the order in which
		// initTabs adds them.
		tl_nav.onDataChanged(0, indexPoint.getOrder_point());
		tl_nav.onDataChanged(1, indexPoint.getPush_point());
	}

	@OnClick({R.id.title_center, R.id.iv_order_search, R.id.tv_account_exit, 2131558637})
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.title_center) {
			// Only phone logins can switch shops; a title tap under ACCOUNT login does nothing.
			if (intLoginType == Constants.LOGIN_TYPE.PHONE) {
				Toast.makeText(mContext, "切换店铺", Toast.LENGTH_SHORT).show();
				Intent mIntent = new Intent(this, ShopListActivity.class);
				// The chosen shop comes back in onActivityResult under the same request code.
				startActivityForResult(mIntent, ShopListActivity.REQ_SELECT_SHOP);
			}

		} else if (i == R.id.iv_order_search) {
			Intent mIntent = new Intent(mContext, OrderSearchActivity.class);
			startActivity(mIntent);

		} else if (i == R.id.tv_account_exit) {
			// The dialog is created once and reused, and its listener is replaced on every logout
			// tap.
			if (mConfirmDialog == null) {
				mConfirmDialog = new ConfirmDialog(this.mContext);
			}
			mConfirmDialog.init("", "确定退出此账号吗？");
			mConfirmDialog.setOnDialogListener(new ConfirmDialog.OnDialogListener() {
				@Override
				public void dialog(Bundle data) {
					// Account data is cleared before LoginActivity starts, and finishing keeps
					// back from returning to this screen.
					mMainPresenter.clearAccount();
					mConfirmDialog.dismiss();
					Intent mIntent = new Intent(mContext, LoginActivity.class);
					startActivity(mIntent);
					MainActivity.this.finish();
				}

				@Override
				public void cancel(String text) {
				}
			});
			mConfirmDialog.show();
		}
	}


	private void initViewPagers() {
		OrderListFragment orderListFragment = new OrderListFragment();
		MessageFragment messageFragment = new MessageFragment();
		MineFragment mineFragment = new MineFragment();
		orderListFragment.setTabLayoutEnable(true);
		// Pages must be added in the same order as the tabs, because onTabClick uses the tab's
		// index as the page index.
		BaseFragmentPagerAdapter baseFragmentPagerAdapter = new BaseFragmentPagerAdapter.Holder(getSupportFragmentManager())
				.add(orderListFragment)
				.add(messageFragment)
				.add(mineFragment)
				.build();

		// A limit of 2 keeps both other pages alive whichever of the three is shown.
		vp_main.setOffscreenPageLimit(2);
		vp_main.setAdapter(baseFragmentPagerAdapter);

		vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onTabClick(TabItem tabItem) {
		// The index in tabs picks the title bar layout; for example, index 2 (mine) blanks the
		// title and shows the "me" and exit controls.
		int tabindex = tabs.indexOf(tabItem);
		if (tabindex == 0) {
			title_center.setText(mStrOrderManagementTitle);
			iv_order_search.setVisibility(View.VISIBLE);
			tv_me.setVisibility(View.GONE);
			tv_account_exit.setVisibility(View.GONE);
			tv_message_setting.setVisibility(View.GONE);
			// The dropdown only appears for phone logins, the only ones the title tap lets switch
			// shops.
			if (intLoginType == Constants.LOGIN_TYPE.PHONE) {
				iv_dropdown.setVisibility(View.VISIBLE);
			} else {
				iv_dropdown.setVisibility(View.GONE);
			}

		} else if (tabindex == 1) {
			title_center.setText("消息");
			iv_order_search.setVisibility(View.GONE);
			tv_me.setVisibility(View.GONE);
			tv_message_setting.setVisibility(View.GONE);
			tv_account_exit.setVisibility(View.GONE);
			iv_dropdown.setVisibility(View.GONE);
		} else if (tabindex == 2) {
			title_center.setText("");
			iv_order_search.setVisibility(View.GONE);
			tv_me.setVisibility(View.VISIBLE);
			tv_account_exit.setVisibility(View.VISIBLE);
			tv_message_setting.setVisibility(View.GONE);
			iv_dropdown.setVisibility(View.GONE);
		}

		// Pager and tab bar are both moved to the same index so the selected icon and the page
		// stay in step.
		vp_main.setCurrentItem(tabs.indexOf(tabItem));
		tl_nav.setCurrentTab(tabs.indexOf(tabItem));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bfUnbinder.unbind();
		mMainPresenter.detachView();
		// Matches the registerReceiver in onCreate; the receiver stays registered until the
		// activity is destroyed.
		unregisterReceiver(mMessageCountReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also refreshes badge counts after returning from screens such as order search or the
		// shop list.
		mMainPresenter.getIndexPoint();
	}

	private long lastTime;

	@Override
	public void onBackPressed() {
		long newTime = System.currentTimeMillis();
		// Two presses within 2000 ms exit. For example, a press at t stores t; one at t+1500 exits
		// (1500 < 2000), while one at t+2500 shows the toast again and restarts the window.
		// lastTime starts at 0, so the first press always only toasts.
		if (newTime - lastTime < 2000) {
			super.onBackPressed();
		} else {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			lastTime = newTime;
		}
	}

	/**
	 * 广播更新消息数量
	 */
	class UpdateMessageCountReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			mMainPresenter.getIndexPoint();
		}
	}

	public void checkPermission() {
		// A denied write-storage permission only produces a warning toast; nothing is requested
		// here.
		if (PermissionUtils.checkWriteExternalStorage(mContext)) {
			Timber.tag(getClass().getName()).d("WriteExternalStorage Permisson enabled");
		} else {
			Toast.makeText(mContext, "您有可能收不到推送的消息", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled shop list leaves the current shop, alias and pages unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case ShopListActivity.REQ_SELECT_SHOP:
					// RESULT_OK from ShopListActivity always comes with an intent holding
					// "SELECTED_SHOP", which is why data is read without a null check.
					ShopAccountInfo mShopAccountInfo = data.getExtras().getParcelable("SELECTED_SHOP");
					if (mShopAccountInfo != null) {
						PushAgent mPushAgent = PushAgent.getInstance(this);
						//删除当前店铺 Alias
						mPushAgent.removeAlias(mMainPresenter.mApp.getUMENG_ALIAS(), "talvator", new UTrack.ICallBack() {
							@Override
							public void onMessage(boolean b, String s) {
								Timber.tag(getClass().getName()).d("PushAgent ,add alias");
							}
						});
						Timber.tag(TAG).d("ShopInfo %s", mShopAccountInfo.toString());
						//更新 账户 当前店铺信息
						PreferencesManager.putObject(Constants.PREFERENCES_KEY.SHOPACCOUNTINFO, mShopAccountInfo);
						// Shop id, uid, token and alias on the application object are all replaced
						// from the chosen shop.
						mMainPresenter.mApp.setSHOP_ID(mShopAccountInfo.getShop_id());
						mMainPresenter.mApp.setUID(mShopAccountInfo.getAd_uid());
						mMainPresenter.mApp.setTOKEN(mShopAccountInfo.getToken());
						mMainPresenter.mApp.setUMENG_ALIAS(mShopAccountInfo.getAlias());
						this.mStrOrderManagementTitle = mShopAccountInfo.getShop_name();
						//当前店铺Alias
						mPushAgent.addAlias(mMainPresenter.mApp.getUMENG_ALIAS(), "talvator", new UTrack.ICallBack() {
							@Override
							public void onMessage(boolean b, String s) {
								Timber.tag(getClass().getName()).d("PushAgent ,add alias");
							}
						});
						// Refreshes badges, title and pages for the new shop.
						this.refresh();
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 刷新当前店铺的标题和页面
	 */
	private void refresh() {
		mMainPresenter.getIndexPoint();
		this.title_center.setText(this.mStrOrderManagementTitle);
		// Builds new fragment instances and a new adapter, so every page is recreated for the
		// current shop.
		this.initViewPagers();
	}


}
