package app.manager

import app.helper.formatPrice
import app.helper.joinAttributes
import module.bean.OrderGoodsBean
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset

/**
 * Formats an order ticket as ESC/POS bytes (GBK text, 32 columns of 58 mm paper) and sends it to
 * the connected printer through BleManager.
 */
class PrintTicketManager {

    fun printTicket(
        serialNumber: Int,
        shopName: String,
        takeType: Int,
        deskId: String?,
        bookTime: String,
        createTime: String,
        orderNumber: String,
        userMessage: String?,
        goods: List<OrderGoodsBean>,
        wareFee: String,
        deliveryFee: String,
        reserveFee: String,
        customerNumber: Int,
        totalFee: String,
        customerAddress: String,
        userName: String,
        userPhone: String,
        callback: (Boolean) -> Unit
    ) {
        val ticket = Ticket().center().large().text("#$serialNumber").normal().text(shopName).left().line()
        ticket.text(bookTime)
        // Take types 3 (dine-in) and 4 (scan to order) are both served at a table.
        if (takeType in 3..4 && !deskId.isNullOrEmpty()) ticket.text("桌号：$deskId")
        ticket.text("下单时间：$createTime").text("订单编号：$orderNumber")
        if (!userMessage.isNullOrEmpty()) ticket.text("备注：$userMessage")
        ticket.line()
        for (item in goods) {
            ticket.row(item.snap_goods_info.title, "x${item.num}  ${(item.price * item.num).formatPrice()}")
            val attributes = joinAttributes(item.goods_spec_val, item.attr_val ?: emptyList())
            if (attributes.isNotEmpty()) ticket.text("  $attributes")
        }
        ticket.line()
        // The same fees as the order card shows for each take type.
        if (takeType in 1..2) ticket.row("餐盒费", wareFee)
        if (takeType == 1) ticket.row("配送费", deliveryFee)
        if (takeType in 3..4) ticket.row("餐位费（${customerNumber}人）", reserveFee)
        ticket.row("合计", totalFee).line()
        if (customerAddress.isNotEmpty()) ticket.text(customerAddress)
        ticket.text("$userName $userPhone").feed()
        val ble = BleManager.getInstance()
        ble.write(ble.connectedDeviceAddress, ticket.bytes(), callback)
    }

    /**
     * ESC/POS commands and GBK text for a 58 mm printer.
     */
    class Ticket {
        private val out = ByteArrayOutputStream()

        init {
            command(0x1B, 0x40) // ESC @: reset
        }

        fun center() = command(0x1B, 0x61, 1) // ESC a 1

        fun left() = command(0x1B, 0x61, 0) // ESC a 0

        fun large() = command(0x1D, 0x21, 0x11) // GS ! 0x11: double width and height

        fun normal() = command(0x1D, 0x21, 0) // GS ! 0

        fun feed() = command(0x1B, 0x64, 4) // ESC d 4: feed four lines

        fun text(s: String) = apply { out.write((s + "\n").toByteArray(GBK)) }

        fun line() = text("-".repeat(WIDTH))

        /** left and right on one line; GBK takes two bytes, and two columns, per Chinese character. */
        fun row(left: String, right: String): Ticket {
            val gap = WIDTH - left.toByteArray(GBK).size - right.toByteArray(GBK).size
            return text(left + " ".repeat(maxOf(1, gap)) + right)
        }

        fun bytes(): ByteArray = out.toByteArray()

        private fun command(vararg bytes: Int) = apply { bytes.forEach { out.write(it) } }

        companion object {
            private const val WIDTH = 32
            private val GBK = Charset.forName("GBK")
        }
    }

    companion object {

        private val instance = PrintTicketManager()

        fun getInstance() = instance
    }
}
