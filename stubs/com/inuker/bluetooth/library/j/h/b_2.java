// Stand-in for BluetoothKit's BluetoothStateListener (obfuscated name j.h.b_2, as BleManager calls it).
package com.inuker.bluetooth.library.j.h;

public abstract class b_2 {
    /** onBluetoothStateChanged(openOrClosed) */
    public abstract void a(boolean openOrClosed);
}
