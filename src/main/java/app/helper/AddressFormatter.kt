/*
 * Builds a single display line from the bean: the address, then the location in parentheses, then
 * the room number.
 */
package app.helper

import module.bean.AddressBean

object AddressFormatter {

    fun format(bean:AddressBean):String{
        return "${bean.address}(${bean.location}) ${bean.room_number}";
    }
}
