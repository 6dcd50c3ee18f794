// Stand-in for BluetoothKit's com.inuker.bluetooth.library.connect.response.BleConnectResponse.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    /** code Constants.REQUEST_SUCCESS (0) is success. */
    void onResponse(int code, BleGattProfile profile);
}
