// Stand-in for BluetoothKit's SearchResponse (obfuscated name m.l.b_2, as BleManager calls it).
package com.inuker.bluetooth.library.m.l;

import com.inuker.bluetooth.library.m.h_2;

public interface b_2 {
    /** onSearchStarted() */
    void c();

    /** onDeviceFounded(SearchResult) */
    void a(h_2 device);

    /** onSearchStopped() */
    void b();

    /** onSearchCanceled() */
    void a();
}
