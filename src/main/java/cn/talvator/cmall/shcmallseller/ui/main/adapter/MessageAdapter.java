/*
 * Shows a list of push messages in a RecyclerView, each row with its title, an unread marker and a
 * formatted creation time. Row taps and delete taps are reported to a single listener. Click
 * handlers are attached when holders are created, so a listener set after rows exist does not
 * reach those rows. When the parent is an XRecyclerView, reported positions subtract its header
 * count so they index directly into getData.
 */
package cn.talvator.cmall.shcmallseller.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.common.refresh.XRecyclerView;
import cn.talvator.cmall.shcmallseller.common.utils.DateUtils;
import cn.talvator.cmall.shcmallseller.data.model.order.MsgInfoList;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MsgViewHolder> {

    private List<MsgInfoList.MsgInfo>               mData;
    private LayoutInflater                     mLayoutInflater;
    private Context                            mContext;
    /**
     * Checked for null only when a holder is created; the click handlers read this field at tap
     * time, so replacing a non-null listener later still affects existing rows.
     */
    public  OnRecyclerViewItemChildClickListener onRecyclerViewItemChildClickListener;

    public MessageAdapter() {
        this(null);
    }


    public MessageAdapter(List<MsgInfoList.MsgInfo> list) {
        // A null list becomes an empty ArrayList, so getItemCount and addDataAndNotify work after
        // the no-argument constructor.
        mData = list == null ? new ArrayList<MsgInfoList.MsgInfo>() : list;
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headerCount = 0;
        // Context and inflater are taken from the parent on every holder creation rather than at
        // construction.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (parent instanceof XRecyclerView)  // 有无头部View的判定
            headerCount = ((XRecyclerView) parent).getHeaderViewCount();
        View itemView = mLayoutInflater.inflate(R.layout.view_item_message, parent, false);
        MsgViewHolder msgViewHolder = new MsgViewHolder(itemView);
        initItemClickListener(msgViewHolder, headerCount);
        return msgViewHolder;
    }

    private void initItemClickListener(final MsgViewHolder msgViewHolder, final int headerCount) {
        if (onRecyclerViewItemChildClickListener != null) {
            msgViewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Layout position includes header rows: with two header views, a tap on layout
                    // position 5 reports position 3.
                    onRecyclerViewItemChildClickListener.onItemChildClick(MessageAdapter.this, v,
                            msgViewHolder.getLayoutPosition() - headerCount);
                }
            });

            msgViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewItemChildClickListener.onItemDelete(MessageAdapter.this, v,
                            msgViewHolder.getLayoutPosition() - headerCount);

                }
            });
        }

    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        MsgInfoList.MsgInfo msgInfo = mData.get(position);
        holder.tv_message_description.setText(msgInfo.push_title);
        // The marker is explicitly hidden for read messages because holders are recycled, and a
        // holder that last showed an unread row would otherwise keep its marker.
        if (msgInfo.read_status == Constants.MESSAGE_READ_STATUS.UNREAD) {
            holder.tv_message_unread.setVisibility(View.VISIBLE);
        } else {
            holder.tv_message_unread.setVisibility(View.GONE);
        }
        holder.tv_message_time.setText(DateUtils.MessageDateFormat(msgInfo.create_time));
    }

    public class MsgViewHolder extends RecyclerView.ViewHolder {
        TextView tv_message_unread;
        TextView tv_message_description;
        TextView tv_message_time;
        ImageView iv_message_view;
        LinearLayout ll_main;

        View delete;

        public MsgViewHolder(View itemView) {
            super(itemView);
            tv_message_unread = itemView.findViewById(R.id.tv_message_unread);
            tv_message_description = itemView.findViewById(R.id.tv_message_description);
            tv_message_time = itemView.findViewById(R.id.tv_message_time);
            // The row's tap area is the view with id main, not the whole item view.
            ll_main = itemView.findViewById(R.id.main);

            delete = itemView.findViewById(R.id.delete);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, so any holder can be recycled for any row.
        return 1;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Uses the caller's list itself as the backing list, so later addDataAndNotify calls append
     * into that same list.
     */
    public void setNewData(List<MsgInfoList.MsgInfo> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends the new items and then redraws the whole list, rather than notifying only the
     * inserted range.
     */
    public void addDataAndNotify(List<MsgInfoList.MsgInfo> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemChildClickListener onRecyclerViewItemChildClickListener) {
        this.onRecyclerViewItemChildClickListener = onRecyclerViewItemChildClickListener;

    }

    public List<MsgInfoList.MsgInfo> getData() {
        // Returns the live backing list, the one that reported click positions index into.
        return this.mData;
    }

    public interface OnRecyclerViewItemChildClickListener {
        /**
         * 条目点击
         *
         * @param adapter  adapter
         * @param view     被点击到的view
         * @param position position,可直接传入getData
         */
        void onItemChildClick(MessageAdapter adapter, View view, int position);

        void onItemDelete(MessageAdapter adapter, View view, int position);
    }
}
