package app.audio

import android.content.Context
import android.content.Intent
import android.net.Uri

object PhoneUtils {

    /** Calls phone directly (needs the CALL_PHONE permission). */
    fun callPhone(context: Context, phone: String) {
        context.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** An 11-digit mainland mobile number starting with 1. */
    fun isPhoneNumber(text: String): Boolean = Regex("^1\\d{10}$").matches(text)
}
