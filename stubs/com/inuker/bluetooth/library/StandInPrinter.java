// Stand-in printer device: keeps, per device address, every byte written to it through BluetoothClient, for tests to read.
package com.inuker.bluetooth.library;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class StandInPrinter {
    private static final Map<String, ByteArrayOutputStream> received = new HashMap<>();

    private StandInPrinter() {
    }

    static synchronized void receive(String mac, byte[] data) {
        ByteArrayOutputStream bytes = received.get(mac);
        if (bytes == null) {
            bytes = new ByteArrayOutputStream();
            received.put(mac, bytes);
        }
        bytes.write(data, 0, data.length);
    }

    /** Everything the device at mac has been sent so far. */
    public static synchronized byte[] printed(String mac) {
        ByteArrayOutputStream bytes = received.get(mac);
        return bytes == null ? new byte[0] : bytes.toByteArray();
    }

    public static synchronized void clear() {
        received.clear();
    }
}
