// Stand-in for BluetoothKit's com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    /** status: Constants.STATUS_CONNECTED (0x10) or Constants.STATUS_DISCONNECTED (0x20). */
    public abstract void onConnectStatusChanged(String mac, int status);
}
