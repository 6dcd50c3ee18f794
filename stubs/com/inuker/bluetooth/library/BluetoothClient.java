// Stand-in for BluetoothKit's BluetoothClient, on Android's BluetoothAdapter discovery and BluetoothGatt; writes reach StandInPrinter.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.inuker.bluetooth.library.Constants.REQUEST_FAILED;
import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;
import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;

public class BluetoothClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, Integer> connectStates = new HashMap<>();
    private final Map<String, BleConnectResponse> connectResponses = new HashMap<>();
    private final Map<String, BleWriteResponse> writeResponses = new HashMap<>();

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    notifyState(state == BluetoothAdapter.STATE_ON);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** BluetoothProfile.STATE_*: Constants.STATUS_DEVICE_CONNECTED (2) when connected. */
    public int getConnectStatus(String mac) {
        Integer state = connectStates.get(mac);
        return state == null ? BluetoothProfile.STATE_DISCONNECTED : state;
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.add(listener);
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        stateListeners.remove(listener);
    }

    /** The state listeners hear the outcome. */
    public void openBluetooth() {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.enable()) {
            notifyState(false);
        } else if (adapter.isEnabled()) {
            notifyState(true);
        }
    }

    private void notifyState(boolean opened) {
        main.post(() -> {
            for (BluetoothStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onBluetoothStateChanged(opened);
            }
        });
    }

    /** Device discovery for the request's duration. */
    public void search(SearchRequest request, SearchResponse response) {
        BluetoothAdapter adapter = adapter();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    response.onDeviceFounded(new SearchResult(device));
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        response.onSearchStarted();
        // Only classic discovery runs, once, for request.duration; BluetoothKit's search can also
        // run BLE scans and repeat its tasks.
        if (adapter == null || !adapter.startDiscovery()) {
            context.unregisterReceiver(receiver);
            main.post(() -> response.onSearchCanceled());
            return;
        }
        main.postDelayed(() -> {
            context.unregisterReceiver(receiver);
            adapter.cancelDiscovery();
            response.onSearchStopped();
        }, request.duration);
    }

    /** GATT connection, then service discovery. */
    public void connect(String mac, BleConnectResponse response) {
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        connectResponses.put(mac, response);
        connectStates.put(mac, BluetoothProfile.STATE_CONNECTING);
        BluetoothGatt gatt = device.connectGatt(context, false, new GattCallback(mac));
        gatts.put(mac, gatt);
        gatt.connect();
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) {
            listeners = new ArrayList<>();
            statusListeners.put(mac, listeners);
        }
        listeners.add(listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Writes value to the characteristic of the connected device at mac. A device without that
     * characteristic is taken for the stand-in printer, which takes the bytes directly.
     */
    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        BluetoothGatt gatt = gatts.get(mac);
        if (gatt == null || getConnectStatus(mac) != BluetoothProfile.STATE_CONNECTED) {
            main.post(() -> response.onResponse(REQUEST_FAILED));
            return;
        }
        BluetoothGattService gattService = gatt.getService(service);
        BluetoothGattCharacteristic characteristic =
                gattService == null ? null : gattService.getCharacteristic(character);
        // BluetoothKit fails the write when the characteristic is not found, where this stub
        // passes the bytes to StandInPrinter instead.
        if (characteristic == null) {
            StandInPrinter.receive(mac, value);
            main.post(() -> response.onResponse(REQUEST_SUCCESS));
            return;
        }
        writeResponses.put(mac, response);
        characteristic.setValue(value);
        if (!gatt.writeCharacteristic(characteristic)) {
            writeResponses.remove(mac);
            main.post(() -> response.onResponse(REQUEST_FAILED));
        }
    }

    private final class GattCallback extends BluetoothGattCallback {
        private final String mac;

        GattCallback(String mac) {
            this.mac = mac;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            main.post(() -> {
                connectStates.put(mac, newState);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    notifyStatus(STATUS_CONNECTED);
                    // A device with nothing to discover is connected with an empty profile.
                    if (!gatt.discoverServices()) {
                        respondConnect(REQUEST_SUCCESS, new BleGattProfile(gatt.getServices()));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatts.remove(mac);
                    gatt.close();
                    respondConnect(REQUEST_FAILED, null);
                    notifyStatus(STATUS_DISCONNECTED);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            main.post(() -> respondConnect(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS
                    : REQUEST_FAILED, new BleGattProfile(gatt.getServices())));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                int status) {
            byte[] value = characteristic.getValue();
            main.post(() -> {
                BleWriteResponse response = writeResponses.remove(mac);
                // Successful writes to a found characteristic are also copied to StandInPrinter,
                // which BluetoothKit does not do.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    StandInPrinter.receive(mac, value);
                }
                if (response != null) {
                    response.onResponse(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED);
                }
            });
        }

        private void respondConnect(int code, BleGattProfile profile) {
            BleConnectResponse response = connectResponses.remove(mac);
            if (response != null) {
                response.onResponse(code, profile);
            }
        }

        private void notifyStatus(int status) {
            List<BleConnectStatusListener> listeners = statusListeners.get(mac);
            if (listeners != null) {
                for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
                    listener.onConnectStatusChanged(mac, status);
                }
            }
        }
    }
}
