/*
 * Reports login as true only when the stored "token" value is neither null nor empty.
 */
package app.helper

import android.text.TextUtils
import app.audio.SpUtils

object AuthUtil {

    fun isLoggedIn():Boolean{
        return !TextUtils.isEmpty(SpUtils.get("token",null) as CharSequence?);
    }
}
