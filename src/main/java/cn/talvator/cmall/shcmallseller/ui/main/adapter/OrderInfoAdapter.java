/*
 * Shows an order's details as a list of title and content pairs, one row per OrderInfoItem, with
 * no click handling. The given list is used directly, and a null list is treated as empty.
 */
package cn.talvator.cmall.shcmallseller.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.data.model.order.OrderInfoItem;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoAdapter extends RecyclerView.Adapter<OrderInfoAdapter.OrderInfoViewHolder>{
    /**
     * 内容项
     */
    private List<OrderInfoItem> mData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    // 构造函数
    public OrderInfoAdapter(List<OrderInfoItem> data) {
        // A null list becomes an empty one, so the adapter shows no rows instead of failing.
        mData = data == null ? new ArrayList<OrderInfoItem>() : data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    @Override
    public OrderInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater are taken again from each parent, and only row creation uses
        // them.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);

        View view = mLayoutInflater.inflate(R.layout.view_item_order_info, parent, false);
        return new OrderInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderInfoViewHolder holder, int position) {
        OrderInfoItem orderInfoItem = mData.get(position);
        holder.info_title.setText(orderInfoItem.info_title);
        holder.info_content.setText(orderInfoItem.info_content);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so every info row uses the same layout.
        return 1;
    }

    //ViewHolder类
    public class OrderInfoViewHolder extends RecyclerView.ViewHolder {
        TextView info_title,info_content;
        /**
         * Looks up both text views once per inflated row, so binding only sets their text.
         */
        public OrderInfoViewHolder(View itemView) {
            super(itemView);
            info_title = itemView.findViewById(R.id.tv_info_title);
            info_content = itemView.findViewById(R.id.tv_info_content);
        }
    }
}
