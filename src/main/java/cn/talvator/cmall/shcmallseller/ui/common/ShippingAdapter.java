/*
 * Shows the shipping options as a single-choice list and remembers which one is picked. The picked
 * row is tracked two ways: by the index mSelectedPos and by each item's selected flag, which is
 * what onBindViewHolder draws. Tapping a row's title clears the old pick and sets the new one in
 * both places. Later, getSelectedData builds the result from the picked item. For the OTHER type
 * it also reads the express fields typed into that row's on-screen holder, found through the
 * RecyclerView passed to the constructor.
 */
package cn.talvator.cmall.shcmallseller.ui.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.common.utils.UnitFormatUtils;
import cn.talvator.cmall.shcmallseller.data.model.SelectedShippingInfo;
import cn.talvator.cmall.shcmallseller.data.model.ShippingList;

import java.util.List;

import timber.log.Timber;

public class ShippingAdapter extends RecyclerView.Adapter<ShippingAdapter.ShippingVH> {
    private List<ShippingList.ShippingInfo> mDatas;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Index into mDatas that also serves as a layout position. It stays 0 unless the constructor
     * finds a flagged item.
     */
    private int mSelectedPos = 0;
    /**
     * Used to look up the holder bound at a position, both to clear the old tick in place and to
     * read the typed express text.
     */
    private RecyclerView mRv;
    private ShippingVH mSelectedShippingVH;

    public static class ShippingVH extends RecyclerView.ViewHolder{
        private LinearLayout ll_shipping_title;
        private ImageView iv_Select;
        private TextView tv_shipping_name;
        private LinearLayout ll_shaohuo_info;
        private TextView tv_shipping_fee;
        private TextView tv_shipping_distance;
        private TextView tv_shipping_tips;
        private EditText et_express_name;
        private EditText et_express_number;

        public ShippingVH(View itemView) {
            super(itemView);
            ll_shipping_title = itemView.findViewById(R.id.ll_shipping_title);
            iv_Select = itemView.findViewById(R.id.iv_Select);
            tv_shipping_name = itemView.findViewById(R.id.tv_shipping_name);
            ll_shaohuo_info = itemView.findViewById(R.id.ll_shaohuo_info);
            tv_shipping_fee = itemView.findViewById(R.id.tv_shipping_fee);
            tv_shipping_distance = itemView.findViewById(R.id.tv_shipping_distance);
            tv_shipping_tips = itemView.findViewById(R.id.tv_shipping_tips);
            et_express_name = itemView.findViewById(R.id.et_express_name);
            et_express_number = itemView.findViewById(R.id.et_express_number);
        }
    }

    public ShippingAdapter(List<ShippingList.ShippingInfo> datas, Context context,RecyclerView rv) {
        mDatas = datas;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mRv = rv;

        // The last flagged item wins: flags at 1 and 3 give mSelectedPos 3, and no flags leave it
        // at 0.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isSelected()) {
                mSelectedPos = i;
            }
        }
    }


    @Override
    public ShippingVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the context and inflater set in the constructor with those of the parent view.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);


        // attachToRoot is false because the RecyclerView adds the item view itself.
        View itemView = mLayoutInflater.inflate(R.layout.view_item_shpping_info, parent, false);
        return new ShippingVH(itemView);
    }

    @Override
    public void onBindViewHolder(final ShippingVH holder, final int position) {
        final ShippingList.ShippingInfo shippingInfo = mDatas.get(position);
        // The tick is drawn from the item's flag, so a recycled holder shows the state of its new
        // item.
        holder.iv_Select.setSelected(shippingInfo.isSelected());

        // SH rows show fee, distance and tips and hide the express inputs; OTHER rows do the
        // reverse. Any other value changes no visibility, so the row keeps whatever its recycled
        // holder last showed.
        if (shippingInfo.value == Constants.ORDER_SHIPPING_TYPE.SH) {
            holder.ll_shaohuo_info.setVisibility(View.VISIBLE);
            holder.et_express_number.setVisibility(View.GONE);
            holder.et_express_name.setVisibility(View.GONE);
            // Appends the kilometre unit to the distance.
            holder.tv_shipping_distance.setText(shippingInfo.distance+"公里");
            holder.tv_shipping_fee.setText(UnitFormatUtils.fen2yuanPre(shippingInfo.fee));
            holder.tv_shipping_tips.setText(shippingInfo.tips);
        } else if (shippingInfo.value == Constants.ORDER_SHIPPING_TYPE.OTHER) {
            holder.ll_shaohuo_info.setVisibility(View.GONE);
            holder.et_express_number.setVisibility(View.VISIBLE);
            holder.et_express_name.setVisibility(View.VISIBLE);
        }

        holder.tv_shipping_name.setText(shippingInfo.name);

        // The listener keeps the position it was bound with and uses it as the new pick.
        holder.ll_shipping_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the old row is off screen there is no holder, so it is rebound on a later
                // layout pass, by which time its flag has been cleared below.
                ShippingVH shippingVH = (ShippingVH) mRv.findViewHolderForLayoutPosition(mSelectedPos);
                if (shippingVH != null) {
                    shippingVH.iv_Select.setSelected(false);
                } else {
                    notifyItemChanged(mSelectedPos);
                }
                // Keeps the flags in step with the index. For example, with 0 picked, tapping row
                // 2 clears item 0, sets mSelectedPos to 2 and flags item 2.
                mDatas.get(mSelectedPos).setSelected(false);
                mSelectedPos = position;
                mDatas.get(mSelectedPos).setSelected(true);
                holder.iv_Select.setSelected(true);
                // Moves the cursor into the express-name field so an OTHER pick can be typed
                // straight away.
                if (mDatas.get(mSelectedPos).value == Constants.ORDER_SHIPPING_TYPE.OTHER) {
                    holder.et_express_name.requestFocus();
                }
            }
        });
    }

    /**
     * value is always copied from the picked item; express fields are filled only for OTHER.
     */
    public SelectedShippingInfo getSelectedData() {
        SelectedShippingInfo selectedShippingInfo = new SelectedShippingInfo();
        if (mDatas.get(mSelectedPos).value == Constants.ORDER_SHIPPING_TYPE.OTHER) {
            // Typed express text lives only in the EditTexts, not in mDatas, so it is read from
            // the holder bound at the picked position.
            ShippingVH shippingVH = (ShippingVH) mRv.findViewHolderForLayoutPosition(mSelectedPos);
            selectedShippingInfo.value = mDatas.get(mSelectedPos).value;
            String express_name = shippingVH.et_express_name.getText().toString().trim();
            String express_number = shippingVH.et_express_number.getText().toString().trim();

            // Empty input is stored as an empty string.
            if (TextUtils.isEmpty(express_name)) {
                express_name = "";
            }
            if (TextUtils.isEmpty(express_number)) {
                express_number = "";
            }
            Timber.tag("SelectedShippingInfo").d("shipping_type=%d, mSlectedPos=%d", selectedShippingInfo.value, mSelectedPos);
            selectedShippingInfo.express_name = express_name;
            // The express number is stored in the shipping_id field.
            selectedShippingInfo.shipping_id = express_number;

        } else {
            selectedShippingInfo.value = mDatas.get(mSelectedPos).value;
            Timber.tag("SelectedShippingInfo").d("shipping_type=%d, mSlectedPos=%d", selectedShippingInfo.value, mSelectedPos);
        }

        return selectedShippingInfo;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDatas != null ? mDatas.size() : 0;
    }
}
