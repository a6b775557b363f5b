/*
 * Runs a screen that finds Bluetooth printers and opens or closes a GpService port for each one.
 * onCreate binds the views, builds one list for bonded devices and one for devices found by a
 * scan, and registers three receivers. It then calls initBluetoothAdapter, which shows the
 * no-Bluetooth panel, or lists bonded devices and opens their ports, or starts a scan when none
 * are bonded. A tap on either list goes through connectOrDisconnectPrinter, and
 * "action.connect.status" broadcasts report the port state back through updateConnectionStatusUI.
 * mPrinterId and the item counts of the two adapters are shared by all of these paths, and the
 * receivers registered in onCreate are released in onDestroy.
 */
package cn.talvator.cmall.shcmallseller.ui.printer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.talvator.cmall.shcmallseller.CMallSellerApplication;
import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.common.utils.PermissionUtils;
import cn.talvator.cmall.shcmallseller.common.widget.FullyLinearLayoutManager;
import cn.talvator.cmall.shcmallseller.ui.base.BaseActivity;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;
import com.gprinter.io.PortParameters;
import com.gprinter.save.PortParamDataBase;

import java.util.Set;

import timber.log.Timber;

public class PrinterSetupActivity extends BaseActivity {


    @BindView(R.id.btn_setup_printer)
    Button btn_setup_printer;
    @BindView(R.id.tv_device_list_title)
    TextView tv_device_list_title;
    @BindView(R.id.ll_bluetooth_searching)
    LinearLayout ll_bluetooth_searching;
    @BindView(R.id.ll_bluetooth_list)
    LinearLayout ll_bluetooth_list;
    @BindView(R.id.rv_connected_printers)
    RecyclerView rv_connected_printers;
    @BindView(R.id.rv_nearby_bluetooth)
    RecyclerView rv_nearby_bluetooth;

    @BindView(R.id.title_back)
    ImageView title_back;
    @BindView(R.id.title_center)
    TextView title_center;

    @BindView(R.id.ll_no_bluetooth)
    LinearLayout ll_no_bluetooth;

    @BindView(R.id.tv_search_again)
    TextView tv_search_again;

    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult acts only on results
     * that carry it.
     */
    private final int REQUEST_ENABLE_BT = 0x0a01;

    /**
     * Taken from the application in onCreate. Every port open, close and status query goes through
     * it, and each call site catches RemoteException itself, so a failed call is only printed.
     */
    private GpService mGpService;

    private Unbinder bfUnbinder;

    /**
     * Filled by ACTION_FOUND broadcasts during a scan. Its entries are never opened automatically.
     */
    private BluetoothDeviceAdapter mNewDevicesAdapter;

    /**
     * Filled from the adapter's bonded devices by findPairedDevices. While it holds any item, it
     * is the list that receives every status update.
     */
    private BluetoothDeviceAdapter mPairedDevicesAdapter;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Id of the printer most recently tapped or toggled. The ACL_DISCONNECT_REQUESTED branch reads
     * it to pick the port to close.
     */
    private int mPrinterId = 0;

    private final String TAG ="PrinterSetupActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_printer_setup);

        bfUnbinder = ButterKnife.bind(this);

        mNewDevicesAdapter = new BluetoothDeviceAdapter();

        mPairedDevicesAdapter = new BluetoothDeviceAdapter();

        rv_nearby_bluetooth.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv_nearby_bluetooth.setAdapter(mNewDevicesAdapter);
        rv_connected_printers.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv_connected_printers.setAdapter(mPairedDevicesAdapter);

        // The receivers are registered before initBluetoothAdapter, because that call can start a
        // scan at once and an earlier ACTION_FOUND would otherwise be missed.
        registerDeviceFoundBroadCast();

        registerPrinterStatusBroadCast();

        registerBluetoothCloseBroadCast();

        // This must run before initBluetoothAdapter. findPairedDevices and
        // connectOrDisconnectPrinter call mGpService, which is still null until this line.
        mGpService = CMallSellerApplication.getInstance().getGpService();

        initBluetoothAdapter();

        // 给适配器设置事件监听，连接事件
        mPairedDevicesAdapter.setOnRecyclerViewItemClickListener(new BluetoothDeviceAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BluetoothDeviceAdapter adapter, View view, int position) {
                // The clicked position indexes straight into the adapter's data, so the device id
                // sent to the service is the one stored in the entry, not the row position.
                BDeviceInfo bdInfo = mPairedDevicesAdapter.getData().get(position);
                mPrinterId = bdInfo.getDeviceID();
                connectOrDisconnectPrinter(bdInfo);
            }
        });

        mNewDevicesAdapter.setOnRecyclerViewItemClickListener(new BluetoothDeviceAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BluetoothDeviceAdapter adapter, View view, int position) {
                BDeviceInfo bdInfo = mNewDevicesAdapter.getData().get(position);
                mPrinterId = bdInfo.getDeviceID();
                connectOrDisconnectPrinter(bdInfo);
            }
        });

        title_center.setText("打印小票设置");

        title_back.setVisibility(View.VISIBLE);

    }

    /**
     * Maps the service's connect.status codes onto the lists. Code 2 turns off clicking on both
     * lists and marks the device unconnected, codes 0 and 4 mark it unconnected, code 5 marks it
     * connected, and any other code is ignored. For example, connect.status 5 with printer.id 1
     * leads to updateConnectionStatusUI(1, true). A missing extra reads as 0, so a bare broadcast
     * marks id 0 as unconnected.
     */
    private BroadcastReceiver mPrinterStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.connect.status".equals(intent.getAction())) {
                int type = intent.getIntExtra("connect.status", 0);
                int id = intent.getIntExtra("printer.id", 0);
                Timber.tag(TAG).d("connect status" + type);
                // 2: connecting
                if (type == 2) {
                    rv_connected_printers.setClickable(false);
                    rv_nearby_bluetooth.setClickable(false);
                    Timber.tag(TAG).d("connect status STATE_CONNECTING");
                    updateConnectionStatusUI(id, false);
                    Toast.makeText(mContext, "连接中", Toast.LENGTH_SHORT).show();
                } else if (type == 0) {
                    // 0: not connected
                    Timber.tag(TAG).d("未连接");
                    updateConnectionStatusUI(id, false);
                    Timber.tag(TAG).d("connect status STATE_NONE");

                } else if (type == 5) {
                    // 5: valid printer connected
                    updateConnectionStatusUI(id, true);
                    Timber.tag(TAG).d("已连接");
                    Toast.makeText(mContext, "已连接", Toast.LENGTH_SHORT).show();
                    Timber.tag(TAG).d("connect status STATE_VALID_PRINTER");
                } else if (type == 4) {
                    // 4: connected device is not a valid printer
                    updateConnectionStatusUI(id, false);
                    Timber.tag(TAG).d("connect status STATE_INVALID_PRINTER");
                    Toast.makeText(mContext, "不是Gprinter打印机，请连接Gprinter打印机", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Listens for the custom action that the printer service broadcasts; mPrinterStatusReceiver
     * handles it.
     */
    private void registerPrinterStatusBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.connect.status");


        registerReceiver(mPrinterStatusReceiver, intentFilter);
    }

    /**
     * One receiver is registered under two filters. Both actions reach mDeviceDiscoveryReceiver,
     * which tells them apart by the action string.
     */
    private void registerDeviceFoundBroadCast() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mDeviceDiscoveryReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mDeviceDiscoveryReceiver, filter);
    }

    /**
     * Only link drops are subscribed to here. The receiver matches the dropped device against the
     * listed printers by address.
     */
    private void registerBluetoothCloseBroadCast(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mBluetoothCloseReceiver,filter);

    }

    private BroadcastReceiver mBluetoothCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // EXTRA_DEVICE is the remote device whose link dropped. Its address is compared
                // with each listed entry's stored address.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Closes the port of the listed printer whose link dropped, in the list that
                // updateConnectionStatusUI updates. Other devices leave the ports open.
                for (BDeviceInfo info : (mPairedDevicesAdapter.getItemCount() > 0 ? mPairedDevicesAdapter : mNewDevicesAdapter).getData()) {
                    if (info.getDeviceAddress().equals(device.getAddress())) {
                        try {
                            mGpService.closePort(info.getDeviceID());
                            updateConnectionStatusUI(info.getDeviceID(), false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)){
                try {
                    mGpService.closePort(mPrinterId);
                    updateConnectionStatusUI(mPrinterId, false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * btn_setup_printer asks the system to turn Bluetooth on, and its answer comes back in
     * onActivityResult. tv_search_again clears both lists and rescans. title_back closes the
     * screen.
     */
    @OnClick({R.id.btn_setup_printer, R.id.tv_search_again, R.id.title_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setup_printer:
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                break;
            case R.id.tv_search_again:
                discoveryDevice();
                break;

            case R.id.title_back:
                finish();
                break;
        }

    }

    /**
     * Applies a connection flag to a single list. The bonded list is used whenever it holds any
     * item, the scan list only when the bonded list is empty, and nothing changes when both are
     * empty. For example, with 2 bonded and 3 found devices, updateConnectionStatusUI(1, true)
     * calls mPairedDevicesAdapter.setConnection(1, true). index is a device id from getDeviceID.
     */
    private void updateConnectionStatusUI(int index,boolean isConnected) {
        if (mPairedDevicesAdapter.getItemCount() > 0){
            Timber.tag(TAG).d("mPairedDevicesAdapter,setConnectionStatus %b",isConnected);
            mPairedDevicesAdapter.setConnection(index,isConnected);
        }

        else if (mNewDevicesAdapter.getItemCount() > 0){
            Timber.tag(TAG).d("mNewDevicesAdapter,setConnectionStatus %b",isConnected);
            mNewDevicesAdapter.setConnection(index,isConnected);
        }
    }


    /**
     * Builds one entry per bonded device and adds it to the bonded list. Each entry's saved port
     * parameters are forced to Bluetooth type 4 with the device address. For each entry the
     * adapter accepts, the service status is queried. Status 3 marks the entry connected, and any
     * other status triggers an automatic open through connectOrDisconnectPrinter. The result is
     * true whenever at least one bonded device exists, even if no add succeeds, and callers start
     * a scan only when it is false.
     */
    private boolean findPairedDevices() {
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                BDeviceInfo bdInfo = new BDeviceInfo();
                bdInfo.setConnected(false);
                bdInfo.setDeviceAddress(device.getAddress());
                bdInfo.setDeviceName(device.getName());
                // getNextIndex is read before add, both for this id and for the database key
                // below.
                bdInfo.setDeviceID(mPairedDevicesAdapter.getNextIndex());

                PortParamDataBase database = new PortParamDataBase(mContext);
                // Saved parameters are looked up by the index as a string, for example "0" for
                // index 0.
                PortParameters portParam = database.queryPortParamDataBase("" + mPairedDevicesAdapter.getNextIndex());
                // 4: Bluetooth port
                portParam.setPortType(4);
                portParam.setBluetoothAddr(device.getAddress());
                bdInfo.setPortParameters(portParam);

                if (mPairedDevicesAdapter.add(bdInfo)) {

                    int printerStatus;
                    try {
                        printerStatus = mGpService.getPrinterConnectStatus(bdInfo.getDeviceID());
                        // 3: connected
                        if (printerStatus == 3){
                            Timber.tag(TAG).d("%s isConnected",bdInfo.getDeviceName());
                            bdInfo.setConnected(true);
                        }
                        else {
                            bdInfo.setConnected(false);
                            //打开蓝牙打印机。
                            connectOrDisconnectPrinter(bdInfo);
                            Timber.tag(TAG).d("%s disconnected",bdInfo.getDeviceName());
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    mPairedDevicesAdapter.notifyDataSetChanged();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Acts only when PermissionUtils reports the location permission that scanning needs. When
     * that permission request later comes back granted, onRequestPermissionsResult calls this
     * method again. Before scanning it closes the port of every entry in both lists, marks each
     * port closed and empties both lists, so every listed printer is disconnected by a rescan.
     */
    private void discoveryDevice() {
        if (PermissionUtils.checkBlueToothLocationPermission(mContext)) {
            if (mPairedDevicesAdapter != null) {
                for (BDeviceInfo bDeviceInfo: mPairedDevicesAdapter.getData()  ) {
                    bDeviceInfo.getPortParameters().setPortOpenState(false);
                    try {
                        mGpService.closePort(bDeviceInfo.getDeviceID());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                mPairedDevicesAdapter.clearData();
            }

            if (mNewDevicesAdapter != null) {
                for (BDeviceInfo bDeviceInfo: mNewDevicesAdapter.getData()  ) {
                    bDeviceInfo.getPortParameters().setPortOpenState(false);
                    try {
                        mGpService.closePort(bDeviceInfo.getDeviceID());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                mNewDevicesAdapter.clearData();
            }

            // Switches to the searching panel. mDeviceDiscoveryReceiver swaps it back to the list
            // when ACTION_DISCOVERY_FINISHED arrives.
            ll_bluetooth_list.setVisibility(View.GONE);
            ll_bluetooth_searching.setVisibility(View.VISIBLE);
            ll_no_bluetooth.setVisibility(View.GONE);
            rv_connected_printers.setVisibility(View.GONE);
            // A scan that is already running is cancelled first, so the new scan starts fresh.
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            if (mBluetoothAdapter.startDiscovery()) {
                Timber.tag(TAG).d("启动蓝牙扫描设备...");
            }
        }
    }

    /**
     * Chooses the first panel from the adapter state. With no adapter it only logs and leaves the
     * panels as they are. With Bluetooth off it shows the no-Bluetooth panel, where
     * btn_setup_printer can ask to turn it on. With Bluetooth on it shows the list and fills it
     * from bonded devices, scanning only when there are none.
     */
    private void initBluetoothAdapter() {

        // Get the local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            Timber.tag(TAG).e("Device does not support Bluetooth");
        }
        else if (!mBluetoothAdapter.isEnabled()) {
            Timber.tag(TAG).d(" Bluetooth is not enabled");
            ll_no_bluetooth.setVisibility(View.VISIBLE);
            ll_bluetooth_searching.setVisibility(View.GONE);
            ll_bluetooth_list.setVisibility(View.GONE);
        }
        else {
            ll_no_bluetooth.setVisibility(View.GONE);
            ll_bluetooth_searching.setVisibility(View.GONE);
            ll_bluetooth_list.setVisibility(View.VISIBLE);

            // 有配对的设备的 ，如果都没有则扫描
            if (!findPairedDevices())
                discoveryDevice();
        }
    }

    /**
     * Toggles a port according to the port-open flag stored in the entry's PortParameters. When
     * the flag is false and the parameters pass checkPortParameters, it opens the port. When the
     * flag is true, it closes the port, clears the flag and marks the device unconnected. If
     * closePort throws, the flag stays true and the UI is unchanged.
     */
    private void connectOrDisconnectPrinter(BDeviceInfo bdInfo) {

        mPrinterId = bdInfo.getDeviceID();
        int result = 0;
        PortParameters portParam = bdInfo.getPortParameters();
        Timber.tag(TAG).d("connectOrDisconnectPrinter %s", String.valueOf(portParam.getPortOpenState()));
        Timber.tag(TAG).d("ParamInfo:" + getPortParamInfoString(portParam));

        // The open branch depends on the stored flag, not on a live status query, so the flag must
        // match the service's state for a tap to do the expected thing.
        if (!bdInfo.getPortParameters().getPortOpenState()) {
            if (checkPortParameters(bdInfo.getPortParameters())) {
                try {
                    // Any earlier port under this id is closed before reopening. A failure here is
                    // ignored, so the open is still attempted.
                    mGpService.closePort(mPrinterId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                try {
                    result = mGpService.openPort(mPrinterId, portParam.getPortType(),
                            portParam.getBluetoothAddr(), 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    result = GpCom.ERROR_CODE.FAILED.ordinal();
                }
                // openPort's return value is used as an ordinal into ERROR_CODE. If openPort
                // throws, the open counts as FAILED.
                GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[result];
                Timber.tag(TAG).d("result :" + r);
                // A SUCCESS result changes nothing here; the connected mark arrives later through
                // the status broadcast, code 5. DEVICE_ALREADY_OPEN counts as connected at once.
                // Any other code shows the library's error text.
                if (r != GpCom.ERROR_CODE.SUCCESS) {
                    if (r == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
                        bdInfo.getPortParameters().setPortOpenState(true);
                        updateConnectionStatusUI(mPrinterId, true);
                    } else {
                        Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(mContext, "无效的参数", Toast.LENGTH_SHORT).show();
            }
        } else {
            Timber.tag(TAG).d("DisconnectTo Device");
            try {
                mGpService.closePort(mPrinterId);
                bdInfo.getPortParameters().setPortOpenState(false);
                updateConnectionStatusUI(mPrinterId, false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a text form of the parameters that is used only in the log. For example, type 4 with
     * an address gives "Port:bluettooth  Addr:" followed by that address. An unknown type replaces
     * the whole text instead of adding to the "Port:" prefix.
     */
    private String getPortParamInfoString(PortParameters param) {
        String info = "Port:";
        int portType = param.getPortType();
        Timber.tag(TAG).d("param.getPortType() " + portType);
        // 4: Bluetooth, 2: USB, 3: Ethernet
        if (portType == 4) {
            info = info + "bluettooth";
            info = info + "  Addr:";
            info = info + param.getBluetoothAddr();

        } else if (portType == 2) {
            info = info + " USB";
            info = info + " Addr:";
            info = info + param.getUsbDeviceName();
        } else if (portType == 3) {
            info = info + "ethernet";
            info = info + "   ip:";
            info = info + param.getIpAddr();
            info = info + "   port:";
            info = info + param.getPortNumber();
        } else {
            info = "Port: undefined Addr: undefined";
        }
        return info;
    }

    /**
     * Accepts only port type 4 with a non-empty Bluetooth address. Any other type, such as 2 or 3,
     * is rejected, and connectOrDisconnectPrinter then shows an invalid-parameter toast.
     */
    boolean checkPortParameters(PortParameters parameters) {
        boolean valid = false;
        // only Bluetooth ports with an address are valid
        if (parameters.getPortType() == 4 && !parameters.getBluetoothAddr().equals("")) {
            valid = true;
        }
        return valid;
    }

    /**
     * Handles the reply to the enable-Bluetooth prompt from btn_setup_printer. On RESULT_OK it
     * shows the searching panel, then either switches to the list of bonded devices or starts a
     * scan, which mDeviceDiscoveryReceiver ends. A cancelled prompt is only logged, and any other
     * request code is also only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ENABLE_BT){
            if (resultCode == Activity.RESULT_OK) {

                Timber.tag(getClass().getName()).d("打开蓝牙成功！");

                ll_no_bluetooth.setVisibility(View.GONE);
                ll_bluetooth_searching.setVisibility(View.VISIBLE);

                if (!findPairedDevices()) {
                    discoveryDevice();
                }
                else {
                    ll_bluetooth_list.setVisibility(View.VISIBLE);
                    ll_bluetooth_searching.setVisibility(View.GONE);
                    ll_no_bluetooth.setVisibility(View.GONE);
                }

            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Timber.tag(TAG).d("放弃打开蓝牙！");
            }
        }
        else
            Timber.tag(TAG).d("打开蓝牙异常！");

    }

    /**
     * For ACTION_FOUND it builds an entry for the scan list the same way findPairedDevices does,
     * but it only records the service status (3 means connected) and never opens a port. For
     * ACTION_DISCOVERY_FINISHED it swaps the searching panel for the list and sets the list title
     * from the combined count of both lists.
     */
    private BroadcastReceiver mDeviceDiscoveryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Timber.tag(TAG).d("device_name %s device.address %s", device.getName(), device.getAddress());
                BDeviceInfo info = new BDeviceInfo();
                info.setDeviceName(device.getName());
                info.setConnected(false);
                info.setDeviceAddress(device.getAddress());
                info.setDeviceID(mNewDevicesAdapter.getNextIndex());

                PortParamDataBase database = new PortParamDataBase(mContext);
                PortParameters portParam = database.queryPortParamDataBase("" + mNewDevicesAdapter.getNextIndex());
                // 4: Bluetooth port
                portParam.setPortType(4);
                portParam.setBluetoothAddr(device.getAddress());

                info.setPortParameters(portParam);

                if (mNewDevicesAdapter.add(info)) {
                    int printerStatus;
                    try {
                        printerStatus = mGpService.getPrinterConnectStatus(info.getDeviceID());
                        // 3: connected
                        if (printerStatus == 3){
                            info.setConnected(true);
                        }
                        else {
                            info.setConnected(false);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    mNewDevicesAdapter.notifyDataSetChanged();
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

                ll_bluetooth_searching.setVisibility(View.GONE);
                ll_bluetooth_list.setVisibility(View.VISIBLE);

                // The empty-result title is shown only when both lists are empty, so bonded
                // devices alone still count as results.
                if (mNewDevicesAdapter.getItemCount() == 0 && mPairedDevicesAdapter.getItemCount() == 0) {
                    tv_device_list_title.setText("未发现附近的蓝牙设备");
                } else {
                    tv_device_list_title.setText("附近的蓝牙设备");
                }
            }
        }
    };

    /**
     * Only the coarse-location request code is handled here. A grant reruns discoveryDevice, while
     * a denial or an empty result array shows a toast and no scan starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode){

            // location permission request
            case PermissionUtils.PERMISSION_COARSE_LOCATION_REQ_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    discoveryDevice();
                } else {
                    Toast.makeText(mContext, "由于权限问题不能启动蓝牙扫描",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Empty; network errors have no effect on this screen.
     */
    @Override
    public void showNetError(boolean hasData) {

    }

    /**
     * Cancels any running scan, then unregisters the three receivers registered in onCreate. The
     * discovery receiver's two filter registrations are removed together. Unbinding comes last,
     * and the bound views must not be used after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {

            mBluetoothAdapter.cancelDiscovery();
        }

        if(mBluetoothCloseReceiver!=null)
        this.unregisterReceiver(mBluetoothCloseReceiver);

        this.unregisterReceiver(mPrinterStatusReceiver);
        this.unregisterReceiver(mDeviceDiscoveryReceiver);

        bfUnbinder.unbind();
    }
}
