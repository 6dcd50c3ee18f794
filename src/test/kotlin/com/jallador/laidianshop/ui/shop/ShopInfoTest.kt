/*
 * Tests the shop application flow for a number that has no shop yet, and the shop-info editing
 * screen, checking afterwards what the backend kept through getApi. openApplication logs in a
 * fresh number, opens MainActivity and clicks the span in tvEmptyView to reach
 * CompleteInfoActivity. choose follows a list screen that the preceding press started, taps names,
 * optionally confirms, and returns the result with back. setUp logs in the seeded number for every
 * test, and later login calls switch whose shop getApi reads, so the order of those calls decides
 * which data an assertion sees.
 */
package com.jallador.laidianshop.ui.shop

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.StandInBackend
import com.jallador.laidianshop.R
import com.jallador.laidianshop.TestBackend
import com.jallador.laidianshop.ui.main.MainActivity
import com.jallador.laidianshop.ui.shop.info.*
import module.net.getApi
import module.ui.ChooseAddressOnMapActivity
import module.ui.ChooseCityActivity
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ShopInfoTest {
    @Before
    fun setUp() = startLoggedIn()

    /**
     * Text of a view in the given activity; !! fails if the id is absent.
     */
    private fun shown(a: Activity, id: Int) = a.findViewById<TextView>(id)!!.text.toString()
    /**
     * Item view at adapter position 0 of a RecyclerView; !! fails if that position has no view
     * holder laid out yet.
     */
    private fun row(a: Activity, list: Int) = a.findViewById<RecyclerView>(list)!!.findViewHolderForAdapterPosition(0)!!.itemView

    /** Picks [names] on the list screen [from] opened, confirms with [ok] (if any), returns. */
    private fun <T : Activity> choose(from: Activity, cls: Class<T>, vararg names: String, ok: Int? = null) {
        // follow asserts that the last started activity is cls and builds it from that intent, so
        // choose must come directly after the press that opened the list.
        val c = follow(from, cls)
        // Only the first name is waited for; the remaining names must already be on the same
        // screen once it appears.
        TestBackend.idle { text(screen(c), names[0]) != null }
        names.forEach { tap(screen(c), it) }
        // With ok, the confirm button is pressed after all taps. Without it, the taps alone must
        // set RESULT_OK, because back asserts that result code.
        ok?.let { press(c.findViewById(it)!!) }
        back(from, c)
    }

    /** A new number's shop, not applied yet: MainActivity shows WrongStatusFragment, whose 完善资料 opens the application. */
    private fun openApplication(): Pair<MainActivity, CompleteInfoActivity> {
        // A number other than the one setUp logged in; its shop has not applied yet.
        TestBackend.login("15866001234")
        val main = open(MainActivity::class.java)
        // ?. keeps the wait polling while tvEmptyView is not yet in the layout.
        TestBackend.idle { main.findViewById<TextView>(R.id.tvEmptyView)?.text?.contains("完善资料") == true }
        val tv = main.findViewById<TextView>(R.id.tvEmptyView)!!
        (tv.text as Spanned).getSpans(0, tv.length(), ClickableSpan::class.java)[0].onClick(tv)
        return main to follow(main, CompleteInfoActivity::class.java)
    }

    @Test
    fun applicationStopsAtTheFirstMissingField() {
        val a = openApplication().second
        // Each pass presses commit before filling its field, so pass n's toast names the field
        // still empty. Pass 1 has no name. Pass 2 has a name but no phone. The null pass has both,
        // but no area.
        val toasts = listOf(R.id.etName to "小李饺子馆", R.id.etPhone to "13900001111", null).map { field ->
            a.press(R.id.btnCommit)
            field?.let { a.findViewById<EditText>(it.first)!!.setText(it.second) }
            ShadowToast.getTextOfLatestToast()
        }
        assertEquals(listOf("请输入店铺名", "请输入负责人联系电话", "请选择区域"), toasts)
        // Status 0 in initInfo shows that none of the rejected commits reached the backend.
        assertEquals(0, getApi().initInfo().blockingFirst().data!!.shop_apply.status)
    }

    @Test
    fun applicationIsSentAndMainShowsItPending() {
        val (main, a) = openApplication()
        a.fill(R.id.etName, "小李饺子馆")
        a.fill(R.id.etPhone, "13900001111")
        a.press(R.id.llArea)
        choose(a, ChooseCityActivity::class.java, "上海市")
        // Permissions are granted just before llLocation is pressed, which leads to
        // ChooseAddressOnMapActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        a.press(R.id.llLocation)
        val map = follow(a, ChooseAddressOnMapActivity::class.java)
        map.fill(R.id.etKeyword, "文三路")
        map.press(R.id.btnSearch)
        // Search results arrive asynchronously; the wait ends when the wanted result is shown.
        TestBackend.idle { text(screen(map), "文三路商务中心") != null }
        tap(screen(map), "文三路商务中心")
        back(a, map)
        a.fill(R.id.etAddress, "1楼101")
        a.press(R.id.llDuration)
        // Only the hours are set, and the minutes keep their defaults. The screen reads
        // "10:00-20:00", and the backend later reports business_start 600 = 10·60.
        listOf(R.id.npStartHour to 10, R.id.npEndHour to 20).forEach { (id, v) -> dialog().findViewById<NumberPicker>(id)!!.value = v }
        dialog().findViewById<View>(R.id.btnOk)!!.performClick()
        a.press(R.id.llShopType)
        choose(a, ChooseShopTypeActivity::class.java, "甜品饮品", ok = R.id.btnOk)
        a.press(R.id.llRunType)
        // The same ChooseShopTypeActivity serves the single shop-type pick and this two-item
        // run-type pick, which the form shows joined as "甜点,饮品".
        choose(a, ChooseShopTypeActivity::class.java, "甜点", "饮品", ok = R.id.btnOk)
        // Three slots take images: the cover view itself, the first row of rvList with two files,
        // and the first row of rvListFiles with one. The backend later counts 2 dining images and
        // 1 business image.
        pickImages(a, a.findViewById(R.id.ivCover)!!, "cover.png")
        pickImages(a, row(a, R.id.rvList), "in1.png", "in2.png")
        pickImages(a, row(a, R.id.rvListFiles), "licence.png")
        a.fill(R.id.etRemark, "手工水饺")
        // The remark "手工水饺" has 4 characters, so the counter reads "（4/150）".
        assertEquals(listOf("上海市", "文三路商务中心", "10:00-20:00", "甜品饮品", "甜点,饮品", "（4/150）"),
            listOf(R.id.tvArea, R.id.tvLocation, R.id.tvDuration, R.id.tvShopType, R.id.tvRunType, R.id.tvRemarkCount).map { shown(a, it) })

        a.press(R.id.btnCommit)
        // The activity finishes only after the commit succeeds; the wait ends there.
        TestBackend.idle { a.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // CompleteInfoActivity's result goes back to main, which must then show the pending text.
        back(main, a)
        val pending = { shown(main, R.id.tvEmptyView).startsWith("提交成功,等待管理员审核") }
        TestBackend.idle(pending)
        assertTrue(pending())
        val shop = getApi().shopInfo().blockingFirst().data!!
        // The backend joins the run types with "、", whereas the form showed them joined with ",".
        // The cover must come back with an avatar path containing "/oss/".
        assertEquals(listOf("小李饺子馆", "上海市", "甜点、饮品", 600, 2, 1, true), listOf(shop.name, shop.region_name, shop.goods_cat_ids_str,
            shop.business_start, shop.dining_images.size, shop.business_images.size, shop.avatar.contains("/oss/")))

        // Approved by the platform, 刷新 shows the tabs of this number's own shop, which has nothing yet; the seeded number keeps its shop.
        StandInBackend.review("15866001234", null)
        val tv = main.findViewById<TextView>(R.id.tvEmptyView)!!
        (tv.text as Spanned).getSpans(0, tv.length(), ClickableSpan::class.java).single().onClick(tv)
        TestBackend.idle { main.findViewById<View>(R.id.llTabs)!!.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.llTabs)!!.visibility)
        // List queries for the new shop return empty lists for both orders and goods.
        assertEquals(listOf(0, 0), listOf(getApi().orderList(4, 1).blockingFirst().data!!.size, getApi().goodsList().blockingFirst().data!!.size))
        // login() with no number switches back to the seeded number, whose shop must still carry
        // its own name.
        TestBackend.login()
        assertEquals("小王面馆", getApi().shopInfo().blockingFirst().data!!.name)
    }

    @Test
    fun shopInfoEditsAreKeptByTheBackend() {
        // A var, because the screen is opened again later to check what was kept.
        var info = open(EditInfoActivity::class.java)
        val fields = listOf(R.id.tvPhone, R.id.tvPeopleCountPrice, R.id.tvStartPrice, R.id.tvPrepareTime, R.id.tvRunType, R.id.tvTakeType, R.id.tvRemark)
        TestBackend.idle { shown(info, R.id.tvName) == "小王面馆" }
        // dropLast(1) leaves out tvRemark, which is first checked only after the reload.
        assertEquals(listOf("0571-88886666", "2", "15", "15分钟", "面食,小吃,饮品", "骑手配送,用户自取,到店就餐,扫码点餐"), fields.dropLast(1).map { shown(info, it) })
        info.press(R.id.ivCover)
        // Only that some activity started is checked; nextStartedActivity also removes it, so
        // later follow calls do not pick it up.
        assertNotNull(shadowOf(info).nextStartedActivity)

        // Presses a row, types into the InputDialog that opens and confirms, then waits for the
        // row's text view to show expect.
        fun edit(row: Int, value: String, field: Int, expect: String) {
            press(info.findViewById(row)!!)
            input(value)
            TestBackend.idle { shown(info, field) == expect }
            assertEquals(expect, shown(info, field))
        }
        edit(R.id.llPhone, "13912345678", R.id.tvPhone, "13912345678")
        edit(R.id.llPeopleCount, "3.5", R.id.tvPeopleCountPrice, "3.5")
        edit(R.id.llStartPrice, "20", R.id.tvStartPrice, "20")
        // An empty prep time is accepted and shown as "0分钟"; the next call sets 25.
        edit(R.id.llPrepareTime, "", R.id.tvPrepareTime, "0分钟")
        edit(R.id.llPrepareTime, "25", R.id.tvPrepareTime, "25分钟")
        // Opened again, the prep-time dialog offers the time just saved.
        info.press(R.id.llPrepareTime)
        val prefill = dialog().findViewById<EditText>(R.id.etInput)!!
        TestBackend.idle { prefill.text.toString() == "25" }
        assertEquals("25", prefill.text.toString())
        // The dialog is dismissed without confirming, so the saved time stays 25.
        ShadowDialog.getLatestDialog().dismiss()

        info.press(R.id.llRunType)
        // Taps toggle picks: the seeded "面食,小吃,饮品" loses 小吃 and gains 甜点, which the reload shows
        // as "面食,饮品,甜点".
        choose(info, ChooseShopTypeActivity::class.java, "小吃", "甜点", ok = R.id.btnOk)
        info.press(R.id.llTakeType)
        // Tapping 扫码点餐 removes it, leaving "骑手配送,用户自取,到店就餐".
        choose(info, ChooseShopTypeActivity::class.java, "扫码点餐", ok = R.id.btnOk)
        info.press(R.id.llRemark)
        val remark = follow(info, EditShopRemarkActivity::class.java)
        remark.fill(R.id.etInput, "新店新装修")
        remark.press(R.id.btnSave)
        TestBackend.idle { remark.isFinishing }
        back(info, remark)

        // Food-safety files: the seeded file is replaced by a new upload.
        info.press(R.id.llFiles)
        val files = follow(info, EditShopFilesActivity::class.java)
        // The seeded file in the first row is deleted, then the new image is picked into whatever
        // view is now the first row.
        press(row(files, R.id.rvList).findViewById(R.id.btnDelete)!!)
        pickImages(files, row(files, R.id.rvList), "safety.png")
        files.press(R.id.btnCommit)
        TestBackend.idle { files.isFinishing }
        back(info, files)

        // A reload shows what the backend kept.
        info = open(EditInfoActivity::class.java)
        TestBackend.idle { shown(info, R.id.tvPhone) == "13912345678" }
        assertEquals(listOf("13912345678", "3.5", "20", "25分钟", "面食,饮品,甜点", "骑手配送,用户自取,到店就餐", "新店新装修"), fields.map { shown(info, it) })
        info.press(R.id.llFiles)
        // The files screen receives its list as the "list" string extra. The second assertion
        // prints that string when it fails.
        val sent = shadowOf(info).nextStartedActivity.getStringExtra("list")!!
        assertTrue(sent, sent.contains("/oss/") && !sent.contains("seed/store.png"))
    }
}
