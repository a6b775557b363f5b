/*
 * Holds one printer entry: its name, its address, a connected flag that starts false, an id, and
 * the port parameters used to open it. The adapter treats the address as the entry's identity when
 * adding, and reads the connected flag to choose the status label.
 */
package cn.talvator.cmall.shcmallseller.ui.printer;

import com.gprinter.io.PortParameters;

public class BDeviceInfo {
    private String device_name;
    private String device_address;
    private boolean connected=false;
    /**
     * Set only through setDeviceID, and 0 until then.
     */
    private int deviceId;

    //设备端口io参数，用于打开设备端口使用
    private PortParameters portParameters;

    public void setPortParameters(PortParameters para) {
        this.portParameters = para;
    }

    public PortParameters getPortParameters() {
        return portParameters;
    }

    public void setDeviceID(int id) {
        this.deviceId = id;
    }

    public int getDeviceID() {
        return this.deviceId;
    }

    public String getDeviceName() {
        return device_name;
    }

    public String getDeviceAddress() {
        return device_address;
    }

    public void setDeviceAddress(String device_address) {
        this.device_address = device_address;
    }

    public void setDeviceName(String device_name) {
        this.device_name = device_name;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
