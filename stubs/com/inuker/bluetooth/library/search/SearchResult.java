// Stand-in for BluetoothKit's com.inuker.bluetooth.library.search.SearchResult: one device found.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {
    /** The device found. */
    public final BluetoothDevice device;

    public SearchResult(BluetoothDevice device) {
        this.device = device;
    }

    public String getAddress() {
        return device.getAddress();
    }
}
