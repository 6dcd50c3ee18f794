// Stand-in for BluetoothKit's com.inuker.bluetooth.library.connect.response.BleWriteResponse.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    /** code 0 is success. */
    void onResponse(int code);
}
