// Stand-in for BluetoothKit's com.inuker.bluetooth.library.search.SearchRequest and its Builder.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    public final int duration;

    SearchRequest(int duration) {
        this.duration = duration;
    }

    public static class Builder {
        private int duration;

        /** Searches for devices by classic discovery for the given milliseconds. */
        public Builder searchBluetoothClassicDevice(int duration) {
            this.duration = duration;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
