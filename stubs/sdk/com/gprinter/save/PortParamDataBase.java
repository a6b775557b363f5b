// Stand-in for the printer SDK's PortParamDataBase: port settings saved per printer id, kept in
// SharedPreferences ("printer_port_params", keys "<id>.open", "<id>.type", "<id>.bluetooth_addr").
package com.gprinter.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.gprinter.io.PortParameters;

public class PortParamDataBase {
    private static final String PREFS_NAME = "printer_port_params";

    private final SharedPreferences mPrefs;

    public PortParamDataBase(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The settings saved for this id; fresh ones (port closed, no address) when none were. */
    public PortParameters queryPortParamDataBase(String id) {
        PortParameters param = new PortParameters();
        param.setPortOpenState(mPrefs.getBoolean(id + ".open", false));
        param.setPortType(mPrefs.getInt(id + ".type", 0));
        param.setBluetoothAddr(mPrefs.getString(id + ".bluetooth_addr", ""));
        return param;
    }
}
