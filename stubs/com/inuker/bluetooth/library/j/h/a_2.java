// Stand-in for BluetoothKit's BleConnectStatusListener (obfuscated name j.h.a_2, as BleManager calls it).
package com.inuker.bluetooth.library.j.h;

public abstract class a_2 {
    /** onConnectStatusChanged(mac, status): 0x10 connected, 0x20 disconnected. */
    public abstract void a(String mac, int status);
}
