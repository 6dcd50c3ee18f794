/*
 * Robolectric tests of the order lists on the main screen, run against StandInBackend's orders.
 * They cover listing and paging, card actions, ticket printing over BLE, the amount breakdown and
 * pickup-code scanning. lists searches fragments recursively for OrderListFragment instances, and
 * list picks one by its type argument. ids reads that list's adapter data, and card finds an
 * order's card by its #serial text. Most steps act through small helpers and then wait with
 * TestBackend.idle until list sizes or texts settle.
 */
package com.jallador.laidianshop.ui.main

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.manager.BleManager
import com.amap.api.maps.MapView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.jallador.laidianshop.R
import com.jallador.laidianshop.TestBackend
import com.jallador.laidianshop.ui.main.fragment.OrderListFragment
import com.jallador.laidianshop.ui.shop.*
import com.jallador.laidianshop.ui.shop.printer.PrinterHomeActivity
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import module.ui.LocationInMapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class OrdersTest {
    private lateinit var main: MainActivity

    @Before
    fun openNewOrders() {
        TestBackend.start()
        TestBackend.login()
        main = open(MainActivity::class.java)
        // Setup waits until the new-order list holds its two orders.
        TestBackend.idle { ids(1).size == 2 }
    }

    private fun lists(fm: FragmentManager): List<OrderListFragment> =
        fm.fragments.flatMap { lists(it.childFragmentManager) + listOfNotNull(it as? OrderListFragment) }

    private fun list(type: Int) = lists(main.supportFragmentManager).firstOrNull { it.arguments?.getInt("type") == type }

    /** The ids of the orders the list of [type] (1 new, 2 in progress, 3 ready, 4 done) shows. */
    private fun ids(type: Int) = list(type)?.mListAdapter?.allData?.map { it.order_info.id } ?: emptyList()

    /** The card of the order with [serial] in the list of [type]. */
    private fun card(type: Int, serial: Int): View {
        // Waits until the list's view shows the #serial text.
        TestBackend.idle { list(type)?.view?.let { text(it, "#$serial") } != null }
        var v: View = text(list(type)!!.requireView(), "#$serial")!!
        // Climbs until the parent is the RecyclerView, so the returned view is the whole item of
        // the outer list.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    private fun shown(v: View, id: Int) = v.findViewById<TextView>(id)!!.text.toString()

    /**
     * Opens the order tab, then the sub-tab titled title, and waits until list type holds exactly
     * size orders.
     */
    private fun orderTab(title: String, type: Int, size: Int) {
        main.findViewById<View>(R.id.tabOrder)!!.performClick()
        TestBackend.idle { text(screen(main), title) != null }
        tap(screen(main), title)
        TestBackend.idle { ids(type).size == size }
        assertEquals(size, ids(type).size)
    }

    /** The pickup code the camera read, handed to zxing's CaptureManager as its decoder does (it beeps and returns it). */
    private fun pickup(serial: Int, code: String) {
        tap(card(3, serial), "扫码核销")
        val scan = follow(main, ScanActivity::class.java)
        val flash = scan.findViewById<ImageView>(R.id.btnFlash)!!.apply { performClick() }
        // One tap turns the flash on, which switches the button's drawable.
        assertEquals(R.drawable.ic_camera_flash_on, shadowOf(flash.drawable).createdFromResId)
        val camera = scan.findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView)!!.barcodeView
        // resultHandler is private, so it is read by reflection; the message then goes through
        // BarcodeView's own handling.
        val resultHandler = BarcodeView::class.java.getDeclaredField("resultHandler").apply { isAccessible = true }.get(camera) as Handler
        resultHandler.obtainMessage(R.id.zxing_decode_succeeded, BarcodeResult(Result(code, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget()
        // Waits up to the idle limit for the scan screen to finish before returning to the main
        // screen.
        TestBackend.idle { scan.isFinishing }
        back(main, scan)
    }

    @Test
    fun tabsListTheOrdersOfEachTypePagedWithFoldableGoods() {
        // The newest order comes first: 1002, then 1001.
        assertEquals(listOf(1002, 1001), ids(1))
        val c = card(1, 21)
        // A card starts with its goods folded away.
        assertEquals("查看" to View.GONE, shown(c, R.id.tvFold) to c.findViewById<View>(R.id.rlGoods)!!.visibility)
        tap(c, "查看")
        assertEquals("收起" to View.VISIBLE, shown(c, R.id.tvFold) to c.findViewById<View>(R.id.rlGoods)!!.visibility)
        assertEquals(2, c.findViewById<RecyclerView>(R.id.rv_list)!!.adapter!!.itemCount)

        // Ten more done orders: the done tab loads 10, then the rest when scrolled to its end.
        val orders = TestBackend.db().getAsJsonArray("accounts")[0].asJsonObject.getAsJsonArray("orders")
        // Copies the order at index 7 ten times with ids 2000 to 2009, straight into account 0's
        // data.
        repeat(10) { orders.add(orders[7].asJsonObject.deepCopy().apply { getAsJsonObject("order_info").addProperty("id", 2000 + it) }) }
        orderTab("进行中", 2, 1)
        orderTab("待收货", 3, 3)
        // The first page of done orders holds 10 of the 14 in total.
        orderTab("已完成", 4, 10)
        // Scrolling to the last row loads the next page, which brings the list to all 14.
        list(4)!!.rvList.recyclerView.scrollToPosition(10)
        TestBackend.idle { ids(4).size == 14 }
        assertEquals(14, ids(4).size)
    }

    @Test
    fun cardActionsChangeTheOrderInTheBackendAndTheListsFollow() {
        tap(card(1, 22), "接单")
        input("A8")
        // Accepting #22 removes it from the new list, which leaves only 1001.
        TestBackend.idle { ids(1) == listOf(1001) }
        assertEquals(listOf(1001), ids(1))

        val c = card(1, 21)
        tap(c, "电话")
        // The call action starts a dial intent with the customer's number.
        assertEquals("tel:13712345678", shadowOf(main).nextStartedActivity.dataString)
        tap(c, "地图")
        val map = follow(main, LocationInMapActivity::class.java).findViewById<MapView>(R.id.mapView)!!.map
        TestBackend.idle { map.mapScreenMarkers.isNotEmpty() }
        assertEquals("李先生", map.mapScreenMarkers.single().title)
        // The map centres on the order's address at zoom 15, with a single marker titled with the
        // customer's name.
        assertEquals(listOf(30.2819, 120.1356, 15.0), map.cameraPosition.let { listOf(it.target.latitude, it.target.longitude, it.zoom.toDouble()) })

        tap(c, "取消订单")
        tap(dialog(), "取消订单")
        // After the cancel is confirmed, the new list is empty.
        TestBackend.idle { ids(1).isEmpty() }

        orderTab("进行中", 2, 2)
        // The in-progress card adds the table text entered when the order was accepted.
        assertEquals("赵女士 (A8 桌)", shown(card(2, 22), R.id.tvCustomerName))
        tap(card(2, 19), "出餐完成")
        // Marking #19 done moves it to the ready list, which grows from 3 to 4, and leaves only
        // 1002 in progress.
        TestBackend.idle { ids(3).size == 4 }
        assertEquals(listOf(1002), ids(2))
        orderTab("已完成", 4, 5)
        // The cancelled #21 joins the done list, making 5, and shows the cancelled status.
        assertEquals("已取消", shown(card(4, 21), R.id.tvStatus))
    }

    @Test
    fun printingWithoutAPrinterOffersThePrinterScreenThenPrintsTheTicket() {
        // Granted first, because scanning for BLE devices on Android needs location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        orderTab("待收货", 3, 3)
        tap(card(3, 20), "打印")
        // With no printer connected, printing first offers to connect one.
        tap(dialog(), "立即连接")
        follow(main, PrinterHomeActivity::class.java)
        found("Printer001" to "00:11:22:33:44:66")
        TestBackend.idle { BleManager.getInstance().isConnected() }

        tap(card(3, 20), "打印")
        // Waits until the printer has received the ticket through its total line.
        TestBackend.idle { printed("00:11:22:33:44:66").contains("合计") }
        val ticket = printed("00:11:22:33:44:66")
        // Each expected piece is checked on its own, so a failure names the missing piece along
        // with the whole ticket.
        listOf("#20", "小王面馆", "就餐时间", "桌号：A3", "订单编号：2412160006", "备注：先上凉菜", "餐位费（3人）", "合计").forEach {
            assertTrue("$it in $ticket", ticket.contains(it))
        }

        // Taking a dine-in order prints its ticket with the table number just set.
        main.findViewById<View>(R.id.tabNewOrder)!!.performClick()
        tap(card(1, 22), "接单")
        input("7F")
        // Accepting a dine-in order prints by itself once a printer is connected.
        TestBackend.idle { printed("00:11:22:33:44:66").contains("桌号：7F") }
        assertTrue(printed("00:11:22:33:44:66").contains("桌号：7F"))
    }

    @Test
    fun everyCardsPaidAmountAddsUpTheLinesItShows() {
        // Keeps the digits, the point and the minus sign of a visible amount: a discount showing
        // -¥3.00 gives -3.0. A hidden line counts as 0.
        fun yuan(c: View, id: Int) = c.findViewById<TextView>(id)!!.takeIf { it.visibility == View.VISIBLE }
            ?.text?.filter { it.isDigit() || it in ".-" }?.toString()?.toDouble() ?: 0.0
        // The serials of each list type; type 1 is already open, and the other types need their
        // tab opened first.
        mapOf(1 to listOf(21, 22), 2 to listOf(19), 3 to listOf(17, 18, 20), 4 to listOf(12, 8, 15, 6)).forEach { (type, serials) ->
            if (type > 1) orderTab(listOf("进行中", "待收货", "已完成")[type - 2], type, serials.size)
            serials.map { card(type, it) }.forEachIndexed { i, c ->
                val lines = listOf(R.id.tvGoodsPrice, R.id.tvWarePrice, R.id.tvCourierPrice, R.id.tvPeopleCountPrice, R.id.tvDiscount)
                // The five line amounts of each card must add up to tvAmount within 0.001, and the
                // message names the card.
                assertEquals("#${serials[i]}", lines.sumOf { yuan(c, it) }, yuan(c, R.id.tvAmount), 0.001)
            }
        }
    }

    @Test
    fun scannedPickupCodeFinishesTheOrderAndAnUnknownCodeShowsTheBackendsMessage() {
        orderTab("待收货", 3, 3)
        pickup(17, "2412160004")
        // A valid code finishes #17, which leaves the two other ready orders.
        TestBackend.idle { ids(3).size == 2 }
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(1005, 1006), ids(3).sorted())

        // A code the backend does not know leaves the list as it is and shows the backend's
        // message.
        pickup(20, "2412169999")
        TestBackend.idle { ShadowToast.getTextOfLatestToast() == "未找到该订单" }
        assertEquals("未找到该订单", ShadowToast.getTextOfLatestToast())
    }
}
