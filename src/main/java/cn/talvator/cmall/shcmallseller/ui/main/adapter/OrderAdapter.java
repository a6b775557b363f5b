/*
 * Fills a seller's order list. Each row shows the buyer name, a status text, creation time, order
 * number and full address, a nested goods list that does not scroll, and action buttons chosen
 * from the order status and the refund status. Taps on the row and on four of its buttons go to
 * one OnRecyclerViewItemChildClickListener together with the data index, and taps on a goods row
 * go to it as that goods id. The listener must be set before rows are created, because click
 * handlers are attached only in onCreateViewHolder. The context saved there is later used by the
 * button styling helpers.
 */
package cn.talvator.cmall.shcmallseller.ui.main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.common.refresh.XRecyclerView;
import cn.talvator.cmall.shcmallseller.data.model.order.CmallOrderItem;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    /**
     * 内容项
     */
    private List<CmallOrderItem> mData;
    /**
     * Taken from the parent in onCreateViewHolder. onBindViewHolder and the styling helpers read
     * it, so they rely on a holder being created before it is bound.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    // 构造函数
    public OrderAdapter() {
        this(null);
    }

    /**
     * The given list is kept as it is, not copied, so addDataAndNotify and clearData also change
     * the caller's list. A null list starts the adapter with an empty one.
     */
    public OrderAdapter(List<CmallOrderItem> data) {
        mData = data == null ? new ArrayList<CmallOrderItem>() : data;
    }

    // 创建ViewHolder
    @Override
    public OrderAdapter.OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        // In a list with headers, layout positions include the header rows, so their count is read
        // here and subtracted in every click handler.
        int headerCount = 0;
        if (parent instanceof XRecyclerView) {
            XRecyclerView recyclerView = (XRecyclerView) parent;
            headerCount = recyclerView.getHeaderViewCount();
        }

        View view = mLayoutInflater.inflate(R.layout.view_item_order, parent, false);
        final OrderViewHolder orderViewholder = new OrderViewHolder(view);

        initItemClickListener(orderViewholder, headerCount);
        return orderViewholder;
    }

    /**
     * 设置条目点击事件
     */
    private void initItemClickListener(final OrderViewHolder orderViewholder, final int headerCount) {
        // Handlers are attached only if a listener exists when the holder is created. Holders
        // created before setOnRecyclerViewItemClickListener get no click handling, even after a
        // listener is set.
        if (onRecyclerViewItemChildClickListener != null) {
            //为ItemView设置监听器
            orderViewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Layout positions count the header rows first. With one header, a tap on
                    // layout position 3 reports data index 2.
                    int position = orderViewholder.getLayoutPosition() - headerCount;
                    onRecyclerViewItemChildClickListener.onItemChildClick(OrderAdapter.this, v, position);
                }
            });
            orderViewholder.btn_order_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = orderViewholder.getLayoutPosition() - headerCount;
                    onRecyclerViewItemChildClickListener.onOrderDetailClick(OrderAdapter.this, v, position);
                }
            });
            orderViewholder.btn_refund_order_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = orderViewholder.getLayoutPosition() - headerCount;
                    onRecyclerViewItemChildClickListener.onRefundOrderDetailClick(OrderAdapter.this, v, position);
                }
            });
            orderViewholder.btn_send_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = orderViewholder.getLayoutPosition() - headerCount;
                    onRecyclerViewItemChildClickListener.onDeliveryClick(OrderAdapter.this, v, position);
                }
            });
            orderViewholder.btn_cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = orderViewholder.getLayoutPosition() - headerCount;
                    onRecyclerViewItemChildClickListener.onCancelOrderClick(OrderAdapter.this, v, position);
                }
            });
        }
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(OrderAdapter.OrderViewHolder holder, int position) {
        final CmallOrderItem cmallOrderItem = mData.get(position);

        holder.order_username.setText(cmallOrderItem.username);
        // A positive support_status picks its text from the refund table instead of the order
        // status. For example, support_status 0 and status 2 shows ORDER_STATUS_STR[2]. Both
        // values are used directly as array indices, so each must lie within its table.
        String order_status = "";
        if (cmallOrderItem.support_status > 0) {
            order_status = Constants.SUPPORT_STATUS_REFUND_STR[cmallOrderItem.support_status];
        } else {
            order_status = Constants.ORDER_STATUS_STR[cmallOrderItem.status];
        }
        holder.order_status.setText(order_status);
        holder.order_createtime.setText(cmallOrderItem.createtime);
        holder.order_number.setText(cmallOrderItem.order_sn);
        // The four address parts are joined with no separator between them.
        holder.order_address.setText(cmallOrderItem.province_name + cmallOrderItem.city_name
                + cmallOrderItem.district_name + cmallOrderItem.address);


        // The inner goods list gets a new layout manager and adapter on every bind. Vertical
        // scrolling is turned off so the inner list does not scroll on its own inside the outer
        // row.
        holder.rv_goods.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Leaves a 1 px gap below every goods row; a recycled row keeps the one it has.
        if (holder.rv_goods.getItemDecorationCount() == 0) {
            holder.rv_goods.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(0, 0, 0, 1);
                }
            });
        }
        OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(cmallOrderItem.sub_list);
        holder.rv_goods.setAdapter(orderGoodsAdapter);
        // The goods adapter wires clicks only when it creates its holders, so this listener has to
        // be in place before the inner list lays out its rows.
        orderGoodsAdapter.setOnRecyclerViewItemClickListener(new OrderGoodsAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(OrderGoodsAdapter adapter, View view, int position) {
                // Checked at tap time, so a goods tap is ignored while no order listener is set.
                // The reported position indexes sub_list, the same list the goods adapter shows.
                if (onRecyclerViewItemChildClickListener != null) {
                    onRecyclerViewItemChildClickListener.showGoodsDetail(cmallOrderItem.sub_list.get(position).goods_id);
                }
            }
        });


        setOperationButtons(holder, cmallOrderItem);
    }

    /**
     * Picks which action buttons show and which one is highlighted. A refund status above zero
     * decides the case first; otherwise the order status alone decides. For example,
     * support_status 0 with status PAYED shows send goods (highlighted) and cancel order. A status
     * that matches no branch leaves every button hidden.
     */
    private void setOperationButtons(OrderViewHolder holder, CmallOrderItem cmallOrderItem) {
        int orderStatus = cmallOrderItem.status;
        int supportStatus = cmallOrderItem.support_status;

        // Holders are reused across orders, so every button is first hidden and given the normal
        // style. Only then are the current order's buttons turned on.
        holder.ll_operation_btns.setVisibility(View.VISIBLE);
        holder.btn_order_detail.setVisibility(View.GONE);
        holder.btn_refund_order_detail.setVisibility(View.GONE);
        holder.btn_contact_buyer.setVisibility(View.GONE);
        holder.btn_refund_agree.setVisibility(View.GONE);
        holder.btn_refund_refuse.setVisibility(View.GONE);
        holder.btn_send_goods.setVisibility(View.GONE);
        holder.btn_cancel_order.setVisibility(View.GONE);
        setNormalButton(holder.btn_order_detail);
        setNormalButton(holder.btn_refund_order_detail);
        setNormalButton(holder.btn_contact_buyer);
        setNormalButton(holder.btn_refund_refuse);
        setNormalButton(holder.btn_send_goods);
        setNormalButton(holder.btn_cancel_order);
        Timber.tag("setOperationButtons").d("supportStatus =%d ,orderStatus = %d", supportStatus, orderStatus);

        if (supportStatus > 0) {
            if ((supportStatus == Constants.SUPPORT_STATUS_REFUND.ING) || (supportStatus == Constants.SUPPORT_STATUS_REFUND.AGAIN)) {
                holder.btn_refund_order_detail.setVisibility(View.VISIBLE);
                holder.btn_cancel_order.setVisibility(View.VISIBLE);
                holder.btn_send_goods.setVisibility(View.VISIBLE);
                setHighLightButton(holder.btn_refund_order_detail);
            } else if (supportStatus == Constants.SUPPORT_STATUS_REFUND.SUCCESS) {
                holder.btn_refund_order_detail.setVisibility(View.VISIBLE);
                holder.btn_order_detail.setVisibility(View.VISIBLE);
                setHighLightButton(holder.btn_refund_order_detail);
            } else if (supportStatus == Constants.SUPPORT_STATUS_REFUND.CLOSED) {
                holder.btn_refund_order_detail.setVisibility(View.VISIBLE);
                // Once the order status reaches DELIVERED or any higher value, the send and cancel
                // buttons give way to the order detail button. Below that value they stay visible.
                if (orderStatus >= Constants.ORDER_STATUS.DELIVERED) {
                    holder.btn_send_goods.setVisibility(View.GONE);
                    holder.btn_cancel_order.setVisibility(View.GONE);
                    holder.btn_order_detail.setVisibility(View.VISIBLE);
                } else {
                    holder.btn_send_goods.setVisibility(View.VISIBLE);
                    holder.btn_cancel_order.setVisibility(View.VISIBLE);
                }
                setHighLightButton(holder.btn_refund_order_detail);
            } else if (supportStatus == Constants.SUPPORT_STATUS_REFUND.REFUSED) {
                holder.btn_refund_order_detail.setVisibility(View.VISIBLE);
                holder.btn_cancel_order.setVisibility(View.VISIBLE);
                holder.btn_send_goods.setVisibility(View.VISIBLE);
                setHighLightButton(holder.btn_refund_order_detail);
            }
        } else {
            if (orderStatus == Constants.ORDER_STATUS.UNPAY) {
                holder.btn_order_detail.setVisibility(View.VISIBLE);
                setHighLightButton(holder.btn_order_detail);
            } else if (orderStatus == Constants.ORDER_STATUS.PAYED) {
                holder.btn_send_goods.setVisibility(View.VISIBLE);
                holder.btn_cancel_order.setVisibility(View.VISIBLE);
                setHighLightButton(holder.btn_send_goods);
            } else if (orderStatus == Constants.ORDER_STATUS.DELIVERED) {
                holder.btn_order_detail.setVisibility(View.VISIBLE);
                setHighLightButton(holder.btn_order_detail);
            } else if (orderStatus == Constants.ORDER_STATUS.SUCCESS || orderStatus == Constants.ORDER_STATUS.CLOSED) {
                holder.btn_order_detail.setVisibility(View.VISIBLE);
                setHighLightButton(holder.btn_order_detail);
            }

        }
    }

    /**
     * 刷新数据
     */
    public void setNewData(List<CmallOrderItem> data) {
        // Replaces the list reference itself, without copying it. Later calls to addDataAndNotify
        // and clearData act on this list.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 添加数据并刷新
     */
    public void addDataAndNotify(List<CmallOrderItem> data) {
        // Appends to the current list, so that list must be modifiable. The whole list is then
        // redrawn, not only the new rows.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 清除数据并刷新
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取数据集
     */
    public List<CmallOrderItem> getData() {
        // Returns the live list, not a copy.
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so every row uses the same layout.
        return 1;
    }

    //ViewHolder类
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView order_username, order_status, order_createtime, order_number, order_address;
        RecyclerView rv_goods;
        Button btn_send_goods, btn_cancel_order, btn_order_detail, btn_contact_buyer,
                btn_refund_agree, btn_refund_refuse, btn_refund_order_detail;
        LinearLayout ll_operation_btns;

        /**
         * Looks up each view once per inflated row, so binding does not search the view tree
         * again.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            order_username = itemView.findViewById(R.id.order_username);
            order_status = itemView.findViewById(R.id.order_status);
            order_createtime = itemView.findViewById(R.id.order_createtime);
            order_number = itemView.findViewById(R.id.order_number);
            order_address = itemView.findViewById(R.id.order_address);
            rv_goods = itemView.findViewById(R.id.rv_goods);
            btn_send_goods = itemView.findViewById(R.id.btn_send_goods);
            btn_cancel_order = itemView.findViewById(R.id.btn_cancel_order);
            btn_order_detail = itemView.findViewById(R.id.btn_order_detail);
            btn_contact_buyer = itemView.findViewById(R.id.btn_contact_buyer);
            btn_refund_agree = itemView.findViewById(R.id.btn_refund_agree);
            btn_refund_refuse = itemView.findViewById(R.id.btn_refund_refuse);
            btn_refund_order_detail = itemView.findViewById(R.id.btn_refund_order_detail);
            ll_operation_btns = itemView.findViewById(R.id.ll_operation_btns);
        }
    }

    /**
     * 子条目点击接口
     */
    public interface OnRecyclerViewItemChildClickListener {
        /**
         * Gets a goods id from the nested list instead of a position.
         */
        void showGoodsDetail(int goods_id);

        /**
         * The positions passed to these callbacks are data indices, with header rows already
         * subtracted.
         */
        void onItemChildClick(OrderAdapter adapter, View view, int position);

        void onOrderDetailClick(OrderAdapter adapter, View view, int position);

        void onRefundOrderDetailClick(OrderAdapter adapter, View view, int position);

        void onDeliveryClick(OrderAdapter adapter, View view, int position);

        void onCancelOrderClick(OrderAdapter adapter, View view, int position);
    }

    /**
     * 设置子条目点击事件
     */
    public OnRecyclerViewItemChildClickListener onRecyclerViewItemChildClickListener;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemChildClickListener listener) {
        this.onRecyclerViewItemChildClickListener = listener;
    }

    private void setHighLightButton(Button btn) {
        btn.setBackgroundResource(R.drawable.operation_button_highlight_bg);
        // Needs mContext, so it works only after onCreateViewHolder has run.
        btn.setTextColor(mContext.getResources().getColorStateList(R.color.operation_button_highlight_text));
    }

    private void setNormalButton(Button btn) {
        btn.setBackgroundResource(R.drawable.operation_button_bg);
        btn.setTextColor(mContext.getResources().getColorStateList(R.color.operation_button_text));

    }
}
