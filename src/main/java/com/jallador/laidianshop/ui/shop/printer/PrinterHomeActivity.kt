/*
 * Shows a printer settings screen that lists Bluetooth devices from BleManager and connects to one
 * of them by list position. On start it either shows the result page for an existing connection or
 * runs a scan. A scan shows the empty page or the result page, and when nothing is connected it
 * auto-connects one device. Connecting can be started by that scan, by a row tap, or by retry from
 * the failure dialog, and success refreshes the result page.
 */
package com.jallador.laidianshop.ui.shop.printer

import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.helper.dp2px
import app.helper.toast
import app.manager.BleManager
import app.manager.PrinterManager
import com.jallador.laidianshop.R
import kotlinx.android.synthetic.main.activity_printer_home.*
import module.base.BaseActivity
import module.widget.LinearItemDecoration
import module.widget.MyRVAdapter
import module.widget.dialog.DialogUtil

class PrinterHomeActivity : BaseActivity() {

    /**
     * Rows are replaced in showPage from BleManager's device list, and each row's tap is handled
     * by DeviceViewHolder.
     */
    private lateinit var deviceAdapter: MyRVAdapter<BluetoothDevice>

    override fun getContentViewId(): Int {
        return R.layout.activity_printer_home
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("打印设置")
        deviceAdapter = object : MyRVAdapter<BluetoothDevice>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
                return DeviceViewHolder(parent)
            }
        }
        rvList.addItemDecoration(LinearItemDecoration().lineWidth(dp2px(5f)))
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = deviceAdapter
        // An existing connection skips the scan, so the result page shows the connected device
        // name at once.
        if (BleManager.getInstance().isConnected()) {
            showPage(1)
        } else {
            scanDevices()
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnScan, R.id.ivRefresh -> scanDevices()
            R.id.btnPrintSample -> PrinterManager.instance.printSample()
        }
    }

    private fun scanDevices() {
        showProgressDialog("设备扫描中...")
        // The progress dialog is dismissed first on every path of this callback.
        BleManager.getInstance().searchDevice {
            dismissProgressDialog()
            if (it.isEmpty()) {
                showPage(0)
            } else {
                showPage(1)
                // Auto-connect runs only when nothing is connected. It walks the list in index
                // order and connects the first device that is either BleManager's current device
                // or named "Printer001". For example, if index 0 has that name and index 2 is
                // current, index 0 is connected. The return@searchDevice exits the whole callback,
                // so at most one connect starts.
                if (!BleManager.getInstance().isConnected()) {
                    it.forEachIndexed { index, bluetoothDevice ->
                        val address = bluetoothDevice.address
                        when {
                            BleManager.isCurrentDevice(address) -> {
                                connectDevice(index)
                                return@searchDevice
                            }
                            bluetoothDevice.name == "Printer001" -> {
                                connectDevice(index)
                                return@searchDevice
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Page 0 shows the empty page and page 1 the result page. Any other value hides both and
     * leaves the list untouched.
     */
    private fun showPage(page: Int) {
        pageEmpty.visibility = if (page == 0) View.VISIBLE else View.GONE
        pageResult.visibility = if (page == 1) View.VISIBLE else View.GONE
        if (page == 1) {
            deviceAdapter.clear()
            deviceAdapter.addAll(BleManager.getInstance().deviceList)
            deviceAdapter.notifyDataSetChanged()

            // With no connection and three listed devices, the text reports a count of 3.
            tvScanResult.text = if (BleManager.getInstance().isConnected())
                "已连接设备“${BleManager.getInstance().connectedDeviceName}”" else
                "共为您找到${BleManager.getInstance().deviceList.size}" +
                        "个设备，请选择合适的设备"
        }
    }

    private fun connectDevice(position: Int) {
        showProgressDialog("设备连接中...")
        // A code of 0 counts as success, and any other code opens the retry dialog. The work is
        // wrapped in runOnUiThread so the dialog and view changes run on the UI thread.
        BleManager.getInstance().connect(position) { code, _ ->
            runOnUiThread {
                dismissProgressDialog()
                if (code == 0) {
                    showPage(1)
                    toast("设备已连接")
                } else {
                    DialogUtil.showMsgDialog(mContext, "设备连接失败", "取消", "重试", DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        // which == 1 retries the same list position.
                        if (which == 1) {
                            connectDevice(position)
                        }
                    })
                }
            }
        }
    }

    /**
     * Inner, so a row tap can call the activity's connectDevice.
     */
    inner class DeviceViewHolder(group: ViewGroup) :
        MyRVAdapter.MyBaseViewHolder<BluetoothDevice>(group, R.layout.item_rv_bluetooth) {

        private val nameView = itemView.findViewById<TextView>(R.id.tvName)
        private val addressView = itemView.findViewById<TextView>(com.xiaoqs.basic.R.id.tvAddress)
        private val checkView = itemView.findViewById<View>(R.id.ivCheck)

        init {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so it reflects the row's current place in
                // the adapter.
                connectDevice(adapterPosition)
            }
        }

        override fun setData(position: Int, data: BluetoothDevice) {
            // A null or empty device name shows a placeholder instead.
            nameView.text = if (TextUtils.isEmpty(data.name)) "(设备无名称)" else data.name
            addressView.text = data.address
            val isCurrent = BleManager.getInstance().connectedDeviceAddress == data.address
            // INVISIBLE rather than GONE keeps the check's space in the row when the device is not
            // connected.
            checkView.visibility = if (isCurrent) View.VISIBLE else View.INVISIBLE
        }
    }
}
