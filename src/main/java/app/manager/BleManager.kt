/*
 * Manages a Bluetooth LE printer link through one BluetoothClient: it turns Bluetooth on when
 * needed, scans for LE devices, connects to one chosen by index, and writes bytes to a fixed
 * service and characteristic. searchDevice and connect both go through openBluetooth, which calls
 * back at once or after the first Bluetooth state change. A scan fills the shared deviceList and
 * connect reads it by position, so a search has to finish before connect is given an index. A
 * successful connect saves the device in SpUtils and in the fields, watches for its disconnect,
 * and notifies PrinterManager.
 */
package app.manager

import android.bluetooth.BluetoothDevice
import app.audio.SpUtils
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.Constants
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener
import com.inuker.bluetooth.library.connect.response.BleConnectResponse
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.inuker.bluetooth.library.model.BleGattProfile
import com.inuker.bluetooth.library.search.SearchRequest
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse
import com.jallador.laidianshop.App
import org.greenrobot.eventbus.EventBus
import java.util.UUID

class BleManager {

    private val mClient = BluetoothClient(App.getContext())

    /**
     * Filled by the latest scan with one entry per address, and read by index in connect; each new
     * scan clears it first.
     */
    val deviceList : MutableList<BluetoothDevice> = arrayListOf()
    var connectedDeviceName : String = ""
    /**
     * Set only by a successful connect and empty before that. isConnected asks the client for the
     * status of this address.
     */
    var connectedDeviceAddress : String = ""

    fun isConnected (): Boolean{

        // 2 表示已连接
        return Constants.STATUS_DEVICE_CONNECTED == mClient.getConnectStatus(connectedDeviceAddress)
    }

    /**
     * Sends data to the printer at address. callback(true) once the printer has taken it.
     */
    fun write(address: String, data: ByteArray, callback: (Boolean) -> Unit) {

        // Any response code other than REQUEST_SUCCESS reaches the callback as false.
        mClient.write(address, PRINTER_SERVICE, PRINTER_CHARACTER, data, BleWriteResponse { code -> callback(code == Constants.REQUEST_SUCCESS) })
    }

    /**
     * Passed to openBluetooth as its (Boolean) -> Unit callback. Nothing is scanned and the
     * callback gets an empty list when opened is false.
     */
    private inner class ScanStarter(private val callback: (deviceList: List<BluetoothDevice>) -> Unit): Function1<Boolean, Unit> {

        override fun invoke(opened: Boolean) {

            if (opened) {

                // Clearing shifts positions, so an index taken from an earlier scan may now point
                // to a different device.
                deviceList.clear()

                val builder = SearchRequest.Builder()

                // Scans for LE devices for 3000 ms. When the scan stops, onSearchStopped hands the
                // gathered list to the callback.
                builder.searchBluetoothLeDevice(3000)

                val request = builder.build()

                mClient.search(request, ListListener())
            } else callback(emptyList())
        }

        inner class ListListener : SearchResponse {

            override fun onDeviceFounded(bleDevice: SearchResult) {

                // The lock covers the address check and the add together, so two results for one
                // address still give a single entry.
                synchronized(deviceList) {

                    for (device in deviceList) {

                        if (device.address == bleDevice.address) {

                            // Leaves onDeviceFounded at once. For example, a second result for an
                            // address already listed keeps the list size as it was.
                            return
                        }
                    }

                    deviceList.add(bleDevice.device)
                }
            }

            override fun onSearchStopped() {

                // Passes the live deviceList and not a snapshot, so the next scan's clear also
                // empties what this caller holds.
                callback(deviceList)
            }

            override fun onSearchCanceled() {

                callback(deviceList)
            }

            override fun onSearchStarted() {

            }

        }
    }

    fun openBluetooth(callback: (Boolean) -> Unit) {

        if (!mClient.isBluetoothOpened()) {

            mClient.registerBluetoothStateListener(object : BluetoothStateListener() {

                override fun onBluetoothStateChanged(opened:Boolean) {

                    // The listener removes itself on the first state change, so the callback runs
                    // once with whatever that change reports.
                    mClient.unregisterBluetoothStateListener(this)

                    callback(opened)
                }
            })
            // 请求打开蓝牙
            mClient.openBluetooth()
        }
        else {

            // 已经是打开状态直接回调
            callback(true)
        }
    }

    fun searchDevice(callback: (deviceList: List<BluetoothDevice>) -> Unit) {

        openBluetooth(ScanStarter(callback))
    }

    fun connect(position: Int, result: (code: Int, data: BleGattProfile?) -> Unit) {

        openBluetooth(object : (Boolean) -> Unit {

            override fun invoke(opened: Boolean) {

                if (opened) {

                    // position indexes deviceList as the most recent scan left it.
                    val device = deviceList[position]

                    mClient.connect(device.address, object : BleConnectResponse {

                        override fun onResponse(code: Int, profile: BleGattProfile?) {

                            // 0 表示连接成功
                            if (code == Constants.REQUEST_SUCCESS) {

                                // The stored address is what isCurrentDevice compares against,
                                // apart from the in-memory fields.
                                SpUtils.put("ble_name", device.name)

                                SpUtils.put("ble_address", device.address)

                                // A device with a null name leaves the field as an empty string.
                                connectedDeviceName = device.name ?: ""

                                connectedDeviceAddress = device.address

                                // A new status listener is added for each successful connect and
                                // removes itself after the first disconnect.
                                mClient.registerConnectStatusListener(connectedDeviceAddress, object : BleConnectStatusListener() {

                                    override fun onConnectStatusChanged(s: String?, i: Int) {

                                        // 32 表示已断开
                                        if ( i == Constants.STATUS_DISCONNECTED) {

                                            println("----------------------------- onConnectStatusChanged STATUS_DISCONNECTED")

                                            mClient.unregisterConnectStatusListener(device.address, this)

                                            // Subscribers must match this exact string. Only the
                                            // current printer's disconnect is posted.
                                            if (device.address == connectedDeviceAddress) EventBus.getDefault().post("event_bus_bluetooth_disconnect")
                                        }
                                    }
                                })

                                // Only a successful connect reaches here. result below runs for
                                // every response code, and a Bluetooth open failure gives
                                // result(-1, null).
                                PrinterManager.instance.onDeviceConnected(device.address)
                            }

                            result(code, profile)
                        }
                    })
                } else result(-1, null)
            }
        })
    }

    companion object {

        // The printer's write service and characteristic
        private val PRINTER_SERVICE = UUID.fromString("000018f0-0000-1000-8000-00805f9b34fb")

        private val PRINTER_CHARACTER = UUID.fromString("00002af1-0000-1000-8000-00805f9b34fb")

        /**
         * Created on the first getInstance call and shared after that.
         */
        private var instance: BleManager? = null

        fun getInstance(): BleManager {

            if (instance == null) {

                instance = BleManager()
            }

            return instance!!
        }

        /**
         * 是否是当前已连接的设备
         */
        fun isCurrentDevice(address: String): Boolean {

            // Reads the address saved by the last successful connect, not connectedDeviceAddress.
            return address == SpUtils.get("ble_address", "")
        }
    }
}
