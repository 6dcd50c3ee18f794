// Stand-in for BluetoothKit's com.inuker.bluetooth.library.search.SearchRequest and its Builder.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    public final int duration;

    SearchRequest(int duration) {
        this.duration = duration;
    }

    public static class Builder {
        private int duration;

        /** Searches for BLE devices for the given milliseconds (here by the adapter's discovery, which the host offers). */
        public Builder searchBluetoothLeDevice(int duration) {
            this.duration = duration;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
