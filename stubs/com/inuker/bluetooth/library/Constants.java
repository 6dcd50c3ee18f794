// Stand-in for BluetoothKit's com.inuker.bluetooth.library.Constants: the codes and states BluetoothClient reports.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothProfile;

public class Constants {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;

    public static final int STATUS_DEVICE_CONNECTED = BluetoothProfile.STATE_CONNECTED;
}
