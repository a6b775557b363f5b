/*
 * Shows a list of printer entries as rows, each with a name and a connected or not-connected
 * label, and reports row taps to one listener as an index into the data. Devices come in through
 * add, which skips any address already listed. setConnection changes a row's flag and its port
 * open state, then redraws. The list given to the constructor, or a new empty one, is the same
 * live list that getData returns.
 */
package cn.talvator.cmall.shcmallseller.ui.printer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BluetoothDeviceAdapter extends RecyclerView.Adapter<BluetoothDeviceAdapter.BDViewHolder>{
    private List<BDeviceInfo> mData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Item子项监听器
     */
    public interface OnRecyclerViewItemChildClickListener{
        void onItemChildClick(BluetoothDeviceAdapter adapter, View childView, int position);
    }
    /**
     * Item子项监听器对象
     */
    public OnRecyclerViewItemChildClickListener onRecyclerViewItemChildClickListener;


    public BluetoothDeviceAdapter(){
        this(null);
    }

    public BluetoothDeviceAdapter(List<BDeviceInfo> data) {
        mData = data == null ? new ArrayList<BDeviceInfo>() : data;
    }

    @Override
    public BluetoothDeviceAdapter.BDViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext        = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        int header_count = 0;
        // When the parent is an XRecyclerView, header rows shift layout positions. Their count is
        // taken at creation time and subtracted later, so the listener gets an index into mData.
        if(parent instanceof XRecyclerView) {
            header_count = ((XRecyclerView)parent).getHeaderViewCount();
        }
        View view = mLayoutInflater.inflate(R.layout.view_item_bluetooth_device, parent, false);
        BDViewHolder vh = new BDViewHolder(view);
        initItemClickListener(vh, header_count);
        return vh;
    }

    /**
     * A click handler is attached only if a listener is already set.
     * setOnRecyclerViewItemClickListener must therefore be called before holders are created, or
     * taps on those rows are never reported.
     */
    private void initItemClickListener(final BDViewHolder bdViewHolder , final int header_count) {
        if(onRecyclerViewItemChildClickListener != null) {
            bdViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewItemChildClickListener.onItemChildClick(BluetoothDeviceAdapter.this, v, bdViewHolder.getLayoutPosition() - header_count);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(BDViewHolder holder, int position) {
        BDeviceInfo dvinfo = mData.get(position);
        holder.tv_device_name.setText(dvinfo.getDeviceName());

        if (dvinfo.isConnected()) {
            holder.tv_connect_status.setText("己连接");
        } else {
            holder.tv_connect_status.setText("未连接");
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class BDViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_connect_status;
        private TextView tv_device_name;

        public BDViewHolder(View itemView) {
            super(itemView);
            tv_device_name = itemView.findViewById(R.id.tv_device_name);
            tv_connect_status = itemView.findViewById(R.id.tv_connect_status);
        }
    }

    /**
     * 增加一个设备
     */
    public boolean add(BDeviceInfo devInfo) {
        // Returns false and leaves the list unchanged when an entry with an equal address exists.
        // It does not notify the adapter, so a new row shows only after the caller refreshes.
        Timber.tag("BDeviceIno").d("deviceName=%s",devInfo.getDeviceName());

        for (BDeviceInfo dvinfo : mData) {
            //同一个设备不重复增加
            if (dvinfo.getDeviceAddress().equals(devInfo.getDeviceAddress())) {
                return false;
            }
        }
        mData.add(devInfo);
        Timber.d("DeviceSize%d", mData.size());
        return true;
    }

    /**
     * 设置监听器
     */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemChildClickListener listener) {
        this.onRecyclerViewItemChildClickListener = listener;
    }

    /**
     * position indexes mData directly. The entry must have port parameters, because their open
     * state is updated together with the flag.
     */
    public void setConnection(int position, boolean isConnected) {
        mData.get(position).setConnected(isConnected);
        mData.get(position).getPortParameters().setPortOpenState(isConnected);
        notifyDataSetChanged();
    }

    /**
     * Equals the index the next added device will take.
     */
    public int getNextIndex() {
        return mData.size();
    }

    public List<BDeviceInfo> getData() {
        return mData;
    }

    public void clearData() {
        mData.clear();
        this.notifyDataSetChanged();
    }

}
