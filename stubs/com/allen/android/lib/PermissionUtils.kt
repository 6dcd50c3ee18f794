// Stand-in for PermissionUtils (com.allen.android.lib.PermissionUtils), written for this project: opens this app's system settings page.
package com.allen.android.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionUtils {

    /** Opens the app's details page in the system settings, where its permissions are switched on. */
    @JvmStatic
    fun toPermissionSetting(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
