package app.helper

import module.bean.AddressBean

/**
 * Builds "address(location) room_number", with one space before the room.
 */
fun format(bean:AddressBean):String{
    return "${bean.address}(${bean.location}) ${bean.room_number}";
}

object AddressFormatter {
    fun format(bean: AddressBean): String = app.helper.format(bean)
}
