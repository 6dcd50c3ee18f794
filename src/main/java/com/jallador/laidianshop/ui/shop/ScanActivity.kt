/*
 * Shows a barcode scanner screen whose decoding is driven by a CaptureManager built in initData
 * from the layout's scanner view, the launching intent and any saved state. Each lifecycle
 * callback below runs the base handler first and then forwards to the capture manager, so initData
 * must have created it before any of them fire, or the lateinit access throws. A flash button
 * toggles the torch and its icon from a local flag.
 */
package com.jallador.laidianshop.ui.shop

import android.os.Bundle
import android.view.View
import com.journeyapps.barcodescanner.CaptureManager
import com.jallador.laidianshop.R
import kotlinx.android.synthetic.main.activity_scan.*
import module.base.BaseActivity

class ScanActivity : BaseActivity() {

    private lateinit var capture: CaptureManager

    /**
     * Kept only in this field and never written to the saved state bundle, so it starts off again
     * after recreation.
     */
    private var isFlashOn = false

    override fun initData(savedInstanceState: Bundle?) {
        capture = CaptureManager(this, barcodeScannerView)
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.decode()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.btnFlash -> {
                // Each press flips the flag; e.g. from false, the icon and torch switch on and the
                // flag becomes true.
                isFlashOn = if (!isFlashOn) {
                    btnFlash.setImageResource(R.drawable.ic_camera_flash_on)
                    barcodeScannerView.setTorchOn()
                    true
                } else {
                    btnFlash.setImageResource(R.drawable.ic_camera_flash_off)
                    barcodeScannerView.setTorchOff()
                    false
                }
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_scan
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }
}
