// Stand-in for BluetoothKit's SearchResult (obfuscated name m.h_2, as BleManager calls it): one device found.
package com.inuker.bluetooth.library.m;

import android.bluetooth.BluetoothDevice;

public class h_2 {
    /** The device found. */
    public final BluetoothDevice a;

    public h_2(BluetoothDevice device) {
        this.a = device;
    }

    /** getAddress() */
    public String a() {
        return a.getAddress();
    }
}
