package app.audio

import java.math.BigDecimal
import java.math.RoundingMode

object DataUtil {

    /** value rounded half-up to scale decimal places. */
    fun round(value: Double, scale: Int): Double = BigDecimal(value.toString()).setScale(scale, RoundingMode.HALF_UP).toDouble()

    /** value as text, zero-padded on the left to length digits: matchLength(5, 2) = "05". */
    fun matchLength(value: Int, length: Int): String = value.toString().padStart(length, '0')
}
