// Stand-in for the printer SDK's print service (bound by action com.gprinter.aidl.GpPrintService).
// It plays the printer: Bluetooth ports open and close at once, and the bytes sent to a port are
// appended to the file printer-<id>.bin in the app's files dir.
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public class GpPrintService extends Service {
    private static final String TAG = "GpPrintService";

    public static final String ACTION_CONNECT_STATUS = "action.connect.status";
    public static final String EXTRA_CONNECT_STATUS = "connect.status";
    public static final String EXTRA_PRINTER_ID = "printer.id";

    public static final int PORT_TYPE_BLUETOOTH = 4;
    // connect.status values
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_VALID_PRINTER = 5;
    // queryPrinterStatus: 0 ready, otherwise off line
    public static final int PRINTER_STATUS_OK = 0;
    public static final int PRINTER_STATUS_OFFLINE = 1;

    private final Set<Integer> mOpenPorts = new HashSet<>();

    /** The file that holds every byte sent to this port. */
    public static File getPrintFile(File filesDir, int printerId) {
        return new File(filesDir, "printer-" + printerId + ".bin");
    }

    private void broadcastStatus(int printerId, int status) {
        Intent intent = new Intent(ACTION_CONNECT_STATUS);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_CONNECT_STATUS, status);
        intent.putExtra(EXTRA_PRINTER_ID, printerId);
        sendBroadcast(intent);
    }

    private final GpService.Stub mBinder = new GpService.Stub() {

        @Override
        public int openPort(int printerId, int portType, String deviceName, int portNumber) {
            if (mOpenPorts.contains(printerId)) {
                return GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN.ordinal();
            }
            // only Bluetooth printers here
            if (portType != PORT_TYPE_BLUETOOTH) {
                // Only Bluetooth ports open here, while the SDK's service also opens USB and
                // Ethernet ports; no device is contacted even for Bluetooth.
                return GpCom.ERROR_CODE.INVALID_DEVICE_PARAMETERS.ordinal();
            }
            mOpenPorts.add(printerId);
            Timber.tag(TAG).d("open port %d, %s", printerId, deviceName);
            broadcastStatus(printerId, STATE_CONNECTING);
            broadcastStatus(printerId, STATE_VALID_PRINTER);
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public void closePort(int printerId) {
            // only an open port has a state change to report
            if (mOpenPorts.remove(printerId)) {
                Timber.tag(TAG).d("close port %d", printerId);
                broadcastStatus(printerId, STATE_NONE);
            }
        }

        @Override
        public int getPrinterConnectStatus(int printerId) {
            return mOpenPorts.contains(printerId) ? STATE_CONNECTED : STATE_NONE;
        }

        @Override
        public int queryPrinterStatus(int printerId, int timeout) {
            // The timeout is ignored and no query reaches a printer, unlike the SDK's service,
            // which waits up to that timeout for the printer's reply; here any open port counts as
            // ready.
            return mOpenPorts.contains(printerId) ? PRINTER_STATUS_OK : PRINTER_STATUS_OFFLINE;
        }

        @Override
        public int sendEscCommand(int printerId, String base64) {
            if (!mOpenPorts.contains(printerId)) {
                return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
            }
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            try (FileOutputStream out = new FileOutputStream(getPrintFile(getFilesDir(), printerId), true)) {
                out.write(bytes);
            } catch (IOException e) {
                Timber.tag(TAG).e(e, "print to port %d failed", printerId);
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
