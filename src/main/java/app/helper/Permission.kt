/*
 * Shows a two-button message dialog through DialogUtil. The listener always dismisses the dialog.
 * Only when it receives which == 1 does it try to open the app's permission settings.
 */
package app.helper

import android.content.Context
import android.content.DialogInterface
import com.allen.android.lib.PermissionUtils
import module.widget.dialog.DialogUtil

fun showPermissionDialog(context:Context, msg:String){
    DialogUtil.showMsgDialog(context,msg,"暂不开启","立即开启",DialogInterface.OnClickListener { dialog, which ->
        dialog.dismiss()
        if(which == 1){
            try {
               PermissionUtils.toPermissionSetting(context);
            }catch (ex:Exception){
                // failures of the library call are ignored
            }
        }
    })
}
