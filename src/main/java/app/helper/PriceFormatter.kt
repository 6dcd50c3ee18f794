/*
 * Formats labels and prices. joinAttributes builds a "name+attr" label. formatPrice rounds to two
 * decimals and drops a zero fraction, and formatYuan adds the ￥ prefix. PriceFormatter exposes the
 * same functions as object members.
 */
package app.helper

import app.audio.DataUtil

fun joinAttributes(name:String?,attributeList:List<String>):String{
    var v = "";
    v += name?:"";
    for(s in attributeList){
        // A "+" is added only once v is non-empty, so a null name with ["a","b"] gives "a+b", not
        // "+a+b".
        v += (if(v.isEmpty()) "" else "+") + s;
    }
    return v;
}

fun formatYuan(price:Double):String{
    return "￥"+ price.formatPrice();
}
fun Double.formatPrice():String{
    var str = DataUtil.round(this,2).toString();
    if (str.contains(".")) {
        try {
            // A fraction that parses to zero is cut off, so "12.0" becomes "12", while "12.5"
            // stays unchanged.
            if (str.substring(str.indexOf(".") + 1).toInt() == 0) {
                str = str.substring(0, str.indexOf("."))
            }
        } catch (e: Exception) {
            // keep the unshortened value
        }
    }
    return str;
}

object PriceFormatter {
    fun joinAttributes(name: String?, attributeList: List<String>): String = app.helper.joinAttributes(name, attributeList)

    fun formatYuan(price: Double): String = app.helper.formatYuan(price)

    fun formatPrice(price: Double): String = price.formatPrice()
}
