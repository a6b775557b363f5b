/*
 * Screen where the user picks a shipping method for the order whose id arrives as the "order_id"
 * extra. onCreate attaches the presenter and asks it to load the options. The presenter later
 * calls fillData, which builds the list once. Confirm returns the adapter's pick as the parcelable
 * "selected_shipping_info" with RESULT_OK. Cancel, the title back arrow and the system back key
 * all finish with RESULT_CANCELED.
 */
package cn.talvator.cmall.shcmallseller.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.data.model.SelectedShippingInfo;
import cn.talvator.cmall.shcmallseller.data.model.ShippingList;
import cn.talvator.cmall.shcmallseller.ui.base.BaseActivity;

import java.util.List;

/**
 * 选择配送方式
 */

public class ShippingListActivity extends BaseActivity implements ShippingListMvpView {

    private Unbinder bfUnbinder;
    private Context mContext;
    /**
     * Set to -1 when the extra is absent, and passed unchanged to the presenter.
     */
    private int mOrderId;
    private ShippingListPresenter mShippingListPresenter;
    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_center)
    TextView title_center;
    @BindView(R.id.rv_shipping_list)
    RecyclerView rv_shipping_list;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    private ShippingAdapter mShippingListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_list);
        mContext = this;
        // Binding must follow setContentView so the views exist; it is released in onDestroy.
        bfUnbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            mOrderId = intent.getIntExtra("order_id", -1);
        }
        title_center.setText("选择配送方式");
        title_back.setVisibility(View.VISIBLE);

        mShippingListPresenter = new ShippingListPresenter(mContext);
        // The view is attached before the request so that the response callback finds it attached.
        mShippingListPresenter.attachView(this);

        //加载列表数据
        mShippingListPresenter.getShippingList(mOrderId);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is returned until a list with at least one option is shown.
                SelectedShippingInfo selectedShippingInfo = mShippingListAdapter == null || mShippingListAdapter.getItemCount() == 0
                        ? null : mShippingListAdapter.getSelectedData();
                // With no list yet, confirm does nothing and the screen stays open.
                if (selectedShippingInfo != null) {
                    Intent intent = new Intent();

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected_shipping_info", selectedShippingInfo);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through the arrow's handler so both give the same cancel result; that
        // handler finishes the activity, so super is not called.
        title_back.callOnClick();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bfUnbinder.unbind();
        // Once detached, responses that arrive late are dropped by the presenter's isViewAttached
        // checks.
        mShippingListPresenter.detachView();
    }

    @Override
    public void fillData(List<ShippingList.ShippingInfo> shippingList) {
        // Only the first list delivered builds the adapter; later calls are ignored.
        if (mShippingListAdapter == null) {
            boolean flagged = false;
            // Example: flags [false, true, false] set flagged, so nothing changes; [false, false]
            // leave it false, so item 0 gets flagged.
            for (ShippingList.ShippingInfo shippingInfo : shippingList) {
                flagged = flagged || shippingInfo.isSelected();
            }
            if (shippingList.size() > 0 && !flagged) {
                // If the server flags nothing, the first option starts selected.
                shippingList.get(0).setSelected(true);
            }
            // The adapter uses this same list, so the selection flags it writes land in these
            // objects.
            mShippingListAdapter = new ShippingAdapter(shippingList, mContext, rv_shipping_list);
            rv_shipping_list.setLayoutManager(new LinearLayoutManager(mContext));
            rv_shipping_list.setAdapter(mShippingListAdapter);
        }
    }
}
