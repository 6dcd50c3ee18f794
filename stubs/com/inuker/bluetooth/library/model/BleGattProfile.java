// Stand-in for BluetoothKit's com.inuker.bluetooth.library.model.BleGattProfile: the GATT services of a connected device.
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;
import java.util.List;

public class BleGattProfile {
    private final List<BluetoothGattService> services;

    public BleGattProfile(List<BluetoothGattService> services) {
        this.services = services;
    }
}
