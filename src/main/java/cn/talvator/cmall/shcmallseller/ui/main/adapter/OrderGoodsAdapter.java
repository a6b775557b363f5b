/*
 * Binds the goods rows of one order. Each row shows an image loaded with Glide, a price formatted
 * by UnitFormatUtils, the name, a quantity prefixed with "x", and an optional spec line cut from
 * the string form of sku_text. A row tap passes its data index to the listener. The listener must
 * be set before rows are created, because handlers are attached only in onCreateViewHolder. The
 * given list is used directly, not copied.
 */
package cn.talvator.cmall.shcmallseller.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.refresh.XRecyclerView;
import cn.talvator.cmall.shcmallseller.common.utils.UnitFormatUtils;
import cn.talvator.cmall.shcmallseller.data.model.order.OrderGoodsItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrderGoodsAdapter extends RecyclerView.Adapter<OrderGoodsAdapter.OrderGoodsViewHolder>{
    /**
     * 内容项
     */
    private List<OrderGoodsItem> mData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    // 构造函数
    public OrderGoodsAdapter(List<OrderGoodsItem> data) {
        // A null list becomes an empty one, so getItemCount and binding never see null.
        mData = data == null ? new ArrayList<OrderGoodsItem>() : data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    @Override
    public OrderGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        // Header rows shift layout positions, so their count is read here and subtracted when a
        // row is tapped.
        int headerCount = 0;
        if(parent instanceof XRecyclerView)
        {
            XRecyclerView recyclerView = (XRecyclerView)parent;
            headerCount = recyclerView.getHeaderViewCount();
        }

        View view = mLayoutInflater.inflate(R.layout.view_item_order_goods, parent, false);
        final OrderGoodsViewHolder orderGoodsViewholder = new OrderGoodsViewHolder(view);
        initItemClickListener(orderGoodsViewholder, headerCount);
        return orderGoodsViewholder;
    }

    /**
     * 设置条目点击事件
     */
    private void initItemClickListener(final OrderGoodsViewHolder orderGoodsViewholder, final int headerCount) {
        // A listener set after a holder is created never reaches that holder.
        if (onRecyclerViewItemChildClickListener != null) {
            //为ItemView设置监听器
            orderGoodsViewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In a plain RecyclerView the header count stays 0, so the layout position is
                    // the data index itself.
                    int position = orderGoodsViewholder.getLayoutPosition() - headerCount ;
                    onRecyclerViewItemChildClickListener.onItemChildClick(OrderGoodsAdapter.this,v, position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(OrderGoodsViewHolder holder, int position) {
        OrderGoodsItem orderGoodsItem = mData.get(position);
        // Uses the context saved when the holders were created.
        Glide.with(mContext).load(orderGoodsItem.goods_img).into(holder.goods_image);
        holder.goods_price.setText(UnitFormatUtils.fen2yuanPre(orderGoodsItem.price));
        holder.goods_name.setText(orderGoodsItem.goods_name);
        // A quantity of 3 shows as "x3".
        holder.goods_number.setText("x"+orderGoodsItem.goods_number);
        // sku_text is read only through its string form. A null value hides the spec line, so a
        // reused row does not keep an earlier item's text.
        if(orderGoodsItem.sku_text != null) {
            String rawSkuText = orderGoodsItem.sku_text.toString();
            // Without the marker there is no SKU text to show.
            if (rawSkuText.contains("sku_text=")){
                Timber.tag("OrderGoodsItem").d(rawSkuText);
            // This keeps the text after the last "sku_text=" and drops the final character.
            String skutext = rawSkuText.substring(rawSkuText.lastIndexOf("sku_text=")+"sku_text=".length(), rawSkuText.length() - 1);
                Timber.tag("OrderGoodsItem").d(skutext);
                // The string "{sku_text=Red；\nL；\n}" becomes "Red；\nL；\n", then "Red,L,", and
                // after trimming the last character, "Red,L". An empty value stays empty.
                String sku_text = skutext.replace("；\n", ",");
                // A recycled holder may have hidden the view for an item without SKU text.
                holder.goods_standard.setVisibility(View.VISIBLE);
            holder.goods_standard.setText(sku_text.substring(0,Math.max(0, sku_text.length()-1)));}
            else
                holder.goods_standard.setVisibility(View.GONE);
        }else holder.goods_standard.setVisibility(View.GONE);

    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so every goods row uses the same layout.
        return 1;
    }

    //ViewHolder类
    public class OrderGoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView  goods_image;
        TextView goods_name,goods_standard,goods_price,goods_number;
        /**
         * Looks up each view once per inflated row, so binding does not search the view tree
         * again.
         */
        public OrderGoodsViewHolder(View itemView) {
            super(itemView);
            goods_image = itemView.findViewById(R.id.goods_image);
            goods_name = itemView.findViewById(R.id.goods_name);
            goods_price = itemView.findViewById(R.id.goods_price);
            goods_number = itemView.findViewById(R.id.goods_number);
            goods_standard = itemView.findViewById(R.id.goods_standard);
        }
    }

    /**
     * 子条目点击接口
     */
    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(OrderGoodsAdapter adapter, View view, int position);
    }

    /**
     * 设置子条目点击事件
     */
    public OnRecyclerViewItemChildClickListener onRecyclerViewItemChildClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemChildClickListener listener) {
        this.onRecyclerViewItemChildClickListener = listener;
    }
}
