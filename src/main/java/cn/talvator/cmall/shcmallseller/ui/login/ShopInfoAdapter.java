/*
 * Shows each ShopAccountInfo as a row with its name and a selection mark and lets the user mark
 * one row by tapping it. The chosen index lives in mSelectedPos while the same choice is mirrored
 * in each item's selected flag, so a row that is rebound later still shows the right state;
 * getSelectedData returns the item at that index.
 */
package cn.talvator.cmall.shcmallseller.ui.login;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.data.model.ShopAccountInfo;

import java.util.List;

public class ShopInfoAdapter extends RecyclerView.Adapter<ShopInfoAdapter.ShopInfoVH>{
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ShopAccountInfo> mDatas;
    private ShopInfoVH mSelectedShopInfoVH;
    /**
     * Defaults to 0 when no item arrives marked; the constructor moves it to the last item whose
     * flag is set.
     */
    private int mSelectedPos = 0;
    private RecyclerView mRv;

    public ShopInfoAdapter(List<ShopAccountInfo> datas, Context context, RecyclerView rv) {
        mDatas = datas;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mRv = rv;
        for (int i=0;i<mDatas.size();i++){
            if (mDatas.get(i).isSelected()) {
                mSelectedPos = i;
            }
        }
    }

    @Override
    public ShopInfoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are replaced with the parent's, so inflation follows the
        // RecyclerView's own context.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);

        View itemView = mLayoutInflater.inflate(R.layout.view_item_shop_info, parent, false);
        return new ShopInfoVH(itemView);
    }

    @Override
    public void onBindViewHolder(ShopInfoVH holder, int position) {
        final ShopAccountInfo shopAccountInfo = mDatas.get(position);
        holder.iv_Select.setSelected(shopAccountInfo.isSelected());
        holder.tv_shop_name.setText(shopAccountInfo.getShop_name());
        holder.ll_shop_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old row is cleared directly when its holder is laid out; otherwise
                // notifyItemChanged rebinds it later from the data flag cleared just below.
                ShopInfoVH shopInfoVH = (ShopInfoVH) mRv.findViewHolderForLayoutPosition(mSelectedPos);
                if (shopInfoVH != null){
                    shopInfoVH.iv_Select.setSelected(false);
                }else {
                    notifyItemChanged(mSelectedPos);
                }
                // Flags are moved in the data before the new row's mark is set, so both rows agree
                // with mDatas when rebound.
                mDatas.get(mSelectedPos).setSelected(false);
                mSelectedPos = position;
                mDatas.get(mSelectedPos).setSelected(true);
                holder.iv_Select.setSelected(true);
            }
        });


    }

    public ShopAccountInfo getSelectedData() {
        // Returns the item at the stored index, so the list must be non-empty.
        return mDatas.get(mSelectedPos);
    }
    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class ShopInfoVH extends RecyclerView.ViewHolder {
        private LinearLayout ll_shop_info;
        private ImageView iv_Select;
        private TextView tv_shop_name;


        public ShopInfoVH(View itemView) {
            super(itemView);
            ll_shop_info = itemView.findViewById(R.id.ll_shop_info);
            iv_Select = itemView.findViewById(R.id.iv_Select);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
        }
    }
}
