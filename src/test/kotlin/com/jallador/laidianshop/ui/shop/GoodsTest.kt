/*
 * Robolectric tests cover the goods screens: the list grouped by category, editing an item, a save
 * the backend refuses, choosing specs, adding an item with category, specs and attributes, and
 * managing categories. Before each test a user is logged in, GoodsManageActivity is opened into m,
 * and the list is awaited. Editors are started from m and followed; save presses the toolbar
 * button, waits for the editor to finish and returns to m. Results are checked both in the list
 * rows and through the API.
 */
package com.jallador.laidianshop.ui.shop

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.SpUtils
import com.google.gson.JsonObject
import com.jallador.laidianshop.R
import com.jallador.laidianshop.TestBackend
import com.jallador.laidianshop.ui.shop.goods.*
import module.net.getApi
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class GoodsTest {
    /**
     * Set in openGoods before each test; every test starts from this screen.
     */
    private lateinit var m: GoodsManageActivity

    @Before
    fun openGoods() {
        startLoggedIn()
        m = open(GoodsManageActivity::class.java)
        // 冰红茶 is the last item of the seeded list, so its showing means the list has loaded.
        TestBackend.idle { text(screen(m), "冰红茶") != null }
    }

    /** The visible rows of the goods list: category header (when shown) and name. */
    private fun rows() = m.rvList.recyclerView.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }.map { r ->
        listOfNotNull(r.findViewById<TextView>(R.id.tvType)!!.takeIf { it.visibility == View.VISIBLE }?.text, r.findViewById<TextView>(R.id.tvName)!!.text).joinToString(":")
    }

    /**
     * The toolbar button saves, and the editor finishing shows the backend accepted the save
     * before control goes back to m.
     */
    private fun save(a: Activity) {
        toolbarButton(a).performClick()
        TestBackend.idle { a.isFinishing }
        back(m, a)
    }

    @Test
    fun goodsListByCategoryOpensItemsAndReloads() {
        // A category header shows only on the first item of its group, so "招牌面食:红烧牛肉面" is followed
        // by plain "葱油拌面".
        assertEquals(listOf("招牌面食:红烧牛肉面", "葱油拌面", "雪菜肉丝面", "小吃凉菜:凉拌黄瓜", "卤牛肉", "饮品:酸梅汤", "冰红茶"), rows())
        tap(screen(m), "葱油拌面")
        val e = follow(m, EditGoodsActivity::class.java)
        TestBackend.idle { e.findViewById<EditText>(R.id.etName)!!.text.toString() == "葱油拌面" }
        assertEquals(listOf("招牌面食", "多葱,少葱"), listOf(R.id.tvType, R.id.tvAttribute).map { e.findViewById<TextView>(it)!!.text.toString() })
        e.fill(R.id.etPrice, "13.5")
        save(e)
        TestBackend.idle { text(screen(m), "￥13.5") != null }
        // Goods id 102 is 葱油拌面, and the backend now holds the new price.
        assertEquals(13.5, getApi().goodsDetail(102).blockingFirst().data!!.price, 0.0)
    }

    @Test
    fun aSaveTheBackendRefusesClosesTheProgressAndKeepsTheForm() {
        tap(screen(m), "葱油拌面")
        val e = follow(m, EditGoodsActivity::class.java)
        TestBackend.idle { e.findViewById<EditText>(R.id.etName)!!.text.toString() == "葱油拌面" }
        // its category is deleted meanwhile, on another phone of the shop
        getApi().goodsTypeDelete(getApi().goodsDetail(102).blockingFirst().data!!.shop_cat_id).blockingFirst()
        // Saving now refers to a category that no longer exists.
        toolbarButton(e).performClick()
        awaitToast("商品分类不存在")
        // After the refusal the progress dialog is closed and the editor stays open with its form.
        assertFalse(ShadowDialog.getLatestDialog().isShowing || e.isFinishing)
    }

    @Test
    fun aSpecGroupWithNoItemsYetIsDimmedOnceASpecIsChosen() {
        // Adds a spec group 辣度 with no items straight into the backend's data.
        TestBackend.db().getAsJsonArray("spec_groups").add(JsonObject().apply { addProperty("name", "辣度") })
        m.press(R.id.btnAddDish)
        val e = follow(m, EditGoodsActivity::class.java)
        e.press(R.id.llSpec)
        val spec = follow(e, EditGoodsSpecActivity::class.java)
        TestBackend.idle { text(screen(spec), "辣度") != null }
        tap(screen(spec), "小份")
        // Once a spec from another group is chosen, the empty group's row is dimmed to alpha 0.4.
        assertEquals(0.4f, (text(screen(spec), "辣度")!!.parent as View).alpha)
    }

    @Test
    fun addGoodsWithCategorySpecsAndAttributes() {
        m.press(R.id.btnAddDish)
        val e = follow(m, EditGoodsActivity::class.java)
        assertEquals("添加商品", e.title)
        // With no image, saving is refused before any other field is checked.
        toolbarButton(e).performClick()
        assertEquals("请选择商品图片", ShadowToast.getTextOfLatestToast())
        pickImages(e, e.findViewById(R.id.ivCover)!!, "dish.png")
        e.fill(R.id.etName, "酸辣粉")
        e.fill(R.id.etRemark, "红薯粉")
        e.fill(R.id.etWarePrice, "1.5")

        e.press(R.id.llType)
        val types = follow(e, GoodsTypeListActivity::class.java)
        TestBackend.idle { text(screen(types), "小吃凉菜") != null }
        tap(screen(types), "小吃凉菜")
        back(e, types)

        e.press(R.id.llSpec)
        val spec = follow(e, EditGoodsSpecActivity::class.java)
        TestBackend.idle { text(screen(spec), "大份") != null }
        // 小份 and 大份 are accepted, but 冰镇 from a second group is refused, since only one spec group
        // is allowed per item.
        listOf("小份", "大份", "冰镇").forEach { tap(screen(spec), it) }
        assertEquals("每种商品只能选择一组规格", ShadowToast.getTextOfLatestToast())
        toolbarButton(spec).performClick()
        back(e, spec)
        // With specs chosen the single-price block is hidden and prices go per spec, in list
        // order: 小份 9, 大份 14.
        assertEquals(View.GONE, e.findViewById<View>(R.id.llCommon)!!.visibility)
        listOf("9", "14").forEachIndexed { i, price ->
            e.findViewById<RecyclerView>(R.id.rvList)!!.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<EditText>(R.id.etPrice)!!.setText(price)
        }

        e.press(R.id.llAttribute)
        val attr = follow(e, EditGoodsAttributeActivity::class.java)
        attr.press(R.id.btnAdd)
        // The full-width comma in the input is shown as an ASCII comma.
        input("微辣，中辣")
        TestBackend.idle { text(screen(attr), "微辣,中辣") != null }
        toolbarButton(attr).performClick()
        back(e, attr)
        assertEquals("微辣,中辣", e.findViewById<TextView>(R.id.tvAttribute)!!.text.toString())

        save(e)
        TestBackend.idle { text(screen(m), "酸辣粉") != null }
        // The new item is placed right after 卤牛肉, as the last of 小吃凉菜.
        assertTrue(rows().contains("卤牛肉") && rows().indexOf("酸辣粉") == rows().indexOf("卤牛肉") + 1)
        // The new item's id comes from the list adapter's data.
        val added = getApi().goodsDetail(m.mListAdapter.allData.first { it.title == "酸辣粉" }.id).blockingFirst().data!!
        // etWarePrice becomes package_price 1.5, and the spec prices come back as doubles.
        assertEquals(listOf("小吃凉菜", "1.5", "小份 9.0, 大份 14.0", "[微辣, 中辣]"), listOf(added.shop_cat_id_val, "${added.package_price}",
            added.goods_specs.joinToString { "${it.spec_item_val} ${it.price}" }, "${added.goods_attributes[0].attr_val}"))
        // The picked image was uploaded, so its path contains /oss/.
        assertTrue(added.image.contains("/oss/"))
    }

    @Test
    fun categoriesAreAddedRenamedDeletedAndReordered() {
        m.press(R.id.btnTypeManage)
        val t = follow(m, GoodsTypeListActivity::class.java)
        assertEquals("管理商品分类", t.title)
        // Dismissing the tip with 不再提示 is stored under choose_dish_type_show_tip.
        TestBackend.idle { text(screen(t), "不再提示") != null }
        tap(screen(t), "不再提示")
        assertTrue(SpUtils.getBoolean("choose_dish_type_show_tip"))
        // Taps the category's name, then presses the given button inside the row that holds the
        // name.
        fun rowButton(name: String, button: Int) {
            tap(screen(t), name)
            press((text(screen(t), name)!!.parent as View).findViewById(button)!!)
        }
        fun names() = t.mListAdapter.allData.map { it.name }

        t.press(R.id.btnAdd)
        input("面点")
        // Adding 面点 makes four categories.
        TestBackend.idle { names().size == 4 }
        rowButton("饮品", R.id.btnEdit)
        input("饮料")
        TestBackend.idle { text(screen(t), "饮料") != null }
        rowButton("小吃凉菜", R.id.btnDelete)
        press(dialog().findViewById(R.id.btnPositive)!!)
        TestBackend.idle { names().size == 3 }
        // After renaming 饮品 and deleting 小吃凉菜, 面点 is last.
        assertEquals(listOf("招牌面食", "饮料", "面点"), names())
        // Up on 饮料 gives 饮料, 招牌面食, 面点; down on 招牌面食 then gives 饮料, 面点, 招牌面食.
        rowButton("饮料", R.id.btnUp)
        rowButton("招牌面食", R.id.btnDown)
        assertEquals(listOf("饮料", "面点", "招牌面食"), names())

        // The new order reaches the backend only on save, as the rank check below shows.
        t.press(R.id.btnSave)
        TestBackend.idle { t.isFinishing }
        back(m, t)
        TestBackend.idle { rows().firstOrNull() == "饮料:酸梅汤" }
        // 小吃凉菜's goods are gone with their category, and 面点 has no goods, so it shows no row.
        assertEquals(listOf("饮料:酸梅汤", "冰红茶", "招牌面食:红烧牛肉面", "葱油拌面", "雪菜肉丝面"), rows())
        assertEquals(listOf("饮料", "面点", "招牌面食"), getApi().goodsTypeList().blockingFirst().data!!.sortedBy { it.rank }.map { it.name })
    }
}
