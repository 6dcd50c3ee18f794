// Stand-in for BluetoothKit's BleConnectResponse (obfuscated name j.k.a_2, as BleManager calls it).
package com.inuker.bluetooth.library.j.k;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface a_2 {
    /** onResponse(code, profile): code 0 is success. */
    void a(int code, BleGattProfile profile);
}
