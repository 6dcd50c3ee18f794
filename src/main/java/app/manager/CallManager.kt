/*
 * Shows a customer-service phone dialog and dials the number once the CALL_PHONE permission is
 * granted. call reuses the cached number if it was fetched within the last ten minutes. Otherwise
 * it requests init info with a progress dialog, caches contact.kf_contact and the fetch time,
 * saves the number in SpUtils, then shows the dialog. CallDialog reads phone when it is built, so
 * it is only created after the number is known. The single instance from getInstance keeps the
 * cache between calls.
 */
package app.manager

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.audio.PhoneUtils
import app.audio.SpUtils
import app.helper.ErrorToastConsumer
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.showPermissionDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.xiaoqs.basic.R
import io.reactivex.functions.Consumer
import module.bean.InitInfoBean
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.net.initInfoUrl
import module.widget.dialog.DialogWrapperKotlin

class CallManager {

    private var phone = ""
    private var lastUpdateTime = 0L

    fun call(context: Context) {

        // The limit is 60000*10 = 600000 ms, ten minutes. A number fetched at time t is reused by
        // a call at t+9 min and fetched again at t+11 min.
        if (!TextUtils.isEmpty(phone) && (System.currentTimeMillis() - lastUpdateTime <= 60000*10)) {

            CallDialog(context).show()
        }
        else {

            getBaseApi().initInfo(initInfoUrl())
                .compose(ioScheduler())
                .compose(ErrorTransformer())
                .compose(rxDialog(context))
                .subscribe ({ body: InitInfoBean? ->

                    body?.contact?.let {

                        lastUpdateTime = System.currentTimeMillis()

                        phone = it.kf_contact

                        SpUtils.put("key_customer_service_call", phone)

                        CallDialog(context).show()
                    }

                }, ErrorToastConsumer)
        }
    }

    inner class CallDialog(context: Context) : DialogWrapperKotlin(context) {

        init {

            val view = View.inflate(context, R.layout.dialog_customer_service_call, null)

            contentView(view)
                .width(0.8F)
                .animations(R.style.dialog_anim_zoom)

            // The number is fixed into the text when the dialog is built. A later refresh does not
            // change a dialog that was already made.
            view.findViewById<TextView>(R.id.tvPhone)!!.text = "联系电话：$phone"

            view.findViewById<View>(R.id.btnCall)!!.setOnClickListener(CallClickListener(context))

            view.findViewById<View>(R.id.flClose)!!.setOnClickListener { dismiss() }
        }

        private inner class CallClickListener(private val context: Context) : View.OnClickListener {

            override fun onClick(v: View?) {

                // The dialog closes before the permission prompt appears.
                dismiss()

                // The context must be a FragmentActivity, because RxPermissions needs one. Any
                // other context makes this cast throw.
                val activity = context as FragmentActivity

                RxPermissions(activity).request(Manifest.permission.CALL_PHONE)
                    .subscribe(PermissionCallback(activity), ErrorToastConsumer)
            }

            inner class PermissionCallback(private val activity: FragmentActivity) : Consumer<Boolean> {

                override fun accept(granted: Boolean?) {

                    // A null or false result shows the explanation dialog rather than dialing.
                    if (granted == true) {

                        PhoneUtils.callPhone(mContext, phone)
                    } else {

                        showPermissionDialog(activity, "该功能要“拨打电话”权限才能使用，如您已选择不再提示，则需要自行到系统对应的权限页面开启权限")
                    }
                }
            }
        }

    }

    companion object {

        private var instance: CallManager? = null

        fun getInstance(): CallManager {

            if (instance == null) {

                instance = CallManager()
            }

            return instance!!
        }
    }
}
