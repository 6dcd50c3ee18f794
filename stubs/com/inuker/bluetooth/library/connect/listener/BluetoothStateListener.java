// Stand-in for BluetoothKit's com.inuker.bluetooth.library.connect.listener.BluetoothStateListener.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BluetoothStateListener {
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
