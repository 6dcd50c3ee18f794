// Stand-in for BluetoothKit's SearchRequest (obfuscated name m.g_2, builder g_2.b_2, as BleManager calls it).
package com.inuker.bluetooth.library.m;

public class g_2 {
    public final int duration;

    g_2(int duration) {
        this.duration = duration;
    }

    /** SearchRequest.Builder. */
    public static class b_2 {
        private int duration;

        /** Searches for devices for the given milliseconds. */
        public b_2 a(int duration) {
            this.duration = duration;
            return this;
        }

        /** build() */
        public g_2 a() {
            return new g_2(duration);
        }
    }
}
