package app.manager

/**
 * The printer as a whole: reset on connect and the sample ticket of the printer screen.
 */
class PrinterManager {

    /**
     * A newly connected printer is reset (ESC @) so that it starts in its default mode.
     */
    fun onDeviceConnected(address: String) {
        BleManager.getInstance().write(address, PrintTicketManager.Ticket().bytes()) {}
    }

    fun printSample() {
        val ble = BleManager.getInstance()
        val ticket = PrintTicketManager.Ticket().center().large().text("打印测试").normal()
            .text(ble.connectedDeviceName).text("打印机连接正常").feed()
        ble.write(ble.connectedDeviceAddress, ticket.bytes()) {}
    }

    companion object {

        val instance = PrinterManager()
    }
}
