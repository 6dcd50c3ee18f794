/*
 * Robolectric test of the printer screen: scanning with and without results, connecting, printing
 * a test page, and reconnecting by itself after the printer drops. found fakes a scan by sending
 * ACTION_FOUND broadcasts through Robolectric's Bluetooth shadows and then letting the 3 s scan
 * time run out. printed reads the bytes StandInPrinter received for an address. The backend is
 * started but no user is logged in.
 */
package com.jallador.laidianshop.ui.shop

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.manager.BleManager
import com.inuker.bluetooth.library.StandInPrinter
import com.jallador.laidianshop.R
import com.jallador.laidianshop.TestBackend
import com.jallador.laidianshop.ui.shop.printer.PrinterHomeActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.nio.charset.Charset
import java.time.Duration

/** The devices a Bluetooth scan running now finds (name to address); then the 3 s scan ends. */
fun found(vararg devices: Pair<String, String>) {
    // Pending main-thread work runs first, so the scan has started before devices are reported.
    shadowOf(Looper.getMainLooper()).idle()
    val adapter = BluetoothAdapter.getDefaultAdapter()
    for ((name, address) in devices) {
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        // Each device is reported as the system does, with an ACTION_FOUND broadcast carrying the
        // device.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
    }
    // Advancing the clock 3 s lets the scan's end run.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
}

/**
 * The bytes are decoded as GBK so the Chinese text can be matched.
 */
fun printed(address: String) = String(StandInPrinter.printed(address), Charset.forName("GBK"))

@RunWith(RobolectricTestRunner::class)
class PrinterScanTest {
    @Before
    fun setUp() {
        TestBackend.start()
    }

    @Test
    fun printerScreenScansConnectsAndPrintsASample() {
        val a = open(PrinterHomeActivity::class.java)
        assertEquals("打印设置", a.title)
        // A scan that finds nothing shows the empty page.
        found()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.pageEmpty)!!.visibility)

        tap(screen(a), "重新扫描")
        found("PT-210" to "00:11:22:33:44:55")
        val result = a.findViewById<TextView>(R.id.tvScanResult)!!
        assertEquals("共为您找到1个设备，请选择合适的设备", result.text.toString())
        assertTrue(text(screen(a), "00:11:22:33:44:55") != null)

        tap(screen(a), "PT-210")
        // Tapping the device connects to it; the wait ends once BleManager reports a connection.
        TestBackend.idle { BleManager.getInstance().isConnected() }
        assertEquals("设备已连接", ShadowToast.getTextOfLatestToast())
        assertEquals("已连接设备“PT-210”", result.text.toString())

        tap(screen(a), "打印测试页")
        TestBackend.idle { printed("00:11:22:33:44:55").contains("打印机连接正常") }
        // The test page holds the heading 打印测试 and the printer's name, each on its own line.
        assertTrue(listOf("打印测试\n", "PT-210\n").all { printed("00:11:22:33:44:55").contains(it) })

        // The printer goes off: BleManager tells so; the next scan connects the remembered printer by itself.
        val events = mutableListOf<String>()
        // The listener catches String events on EventBus, and it is registered only around the
        // disconnect.
        val listener = object { @Subscribe fun on(msg: String) { events += msg } }
        EventBus.getDefault().register(listener)
        val gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")).bluetoothGatts.single()
        // Status 0 with STATE_DISCONNECTED through the device's one GATT callback fakes the
        // printer going off.
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_DISCONNECTED)
        TestBackend.idle { events.isNotEmpty() }
        EventBus.getDefault().unregister(listener)
        // Exactly one event, event_bus_bluetooth_disconnect, is posted, and BleManager no longer
        // counts as connected.
        assertEquals(listOf("event_bus_bluetooth_disconnect") to false, events to BleManager.getInstance().isConnected())
        a.findViewById<View>(R.id.ivRefresh)!!.performClick()
        // The rescan finds the remembered address again and connects with no tap.
        found("PT-210" to "00:11:22:33:44:55")
        TestBackend.idle { BleManager.getInstance().isConnected() }
        assertTrue(BleManager.getInstance().isConnected())
    }
}
