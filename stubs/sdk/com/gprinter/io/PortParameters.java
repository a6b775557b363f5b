// Stand-in for the printer SDK's PortParameters: the settings of one printer port.
package com.gprinter.io;

public class PortParameters {
    private boolean portOpenState = false;
    private int portType = 0;
    private String bluetoothAddr = "";
    private String usbDeviceName = "";
    private String ipAddr = "";
    private int portNumber = 0;

    public boolean getPortOpenState() {
        return portOpenState;
    }

    public void setPortOpenState(boolean portOpenState) {
        this.portOpenState = portOpenState;
    }

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = portType;
    }

    public String getBluetoothAddr() {
        return bluetoothAddr;
    }

    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }

    /**
     * Without setters in this stub, these three keep their defaults; the SDK class can set them.
     */
    public String getUsbDeviceName() {
        return usbDeviceName;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public int getPortNumber() {
        return portNumber;
    }
}
