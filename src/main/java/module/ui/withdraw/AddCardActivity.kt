/*
 * Lets the user bind a bank card by entering the holder name and card number and picking a bank.
 * The bank is picked in ChooseBankActivity, which returns it as JSON, and onActivityResult stores
 * its id and shows its name. The add button checks the inputs and sends name, card number and bank
 * id through cardAdd with a loading dialog. On success the card number goes back to the caller.
 */
package module.ui.withdraw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.xiaoqs.basic.R
import kotlinx.android.synthetic.main.activity_withdraw_add_card.*
import module.base.BaseActivity
import module.bean.BankBean
import module.net.cardAdd
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import org.jetbrains.anko.startActivityForResult

class AddCardActivity : BaseActivity() {
    private var name = ""
    private var cardNo = ""
    /**
     * Zero means no bank has been picked yet. Only onActivityResult sets it, and inputCheck
     * rejects zero.
     */
    private var bankId = 0

    override fun getContentViewId(): Int {
        return R.layout.activity_withdraw_add_card
    }
    override fun initData(savedInstanceState: Bundle?) {
        setTitle("绑定银行卡")
    }
    /**
     * This also saves the trimmed name and card number into the fields, so btnAdd must call it
     * before the request reads them. It stops at the first empty value and shows a toast.
     */
    override fun inputCheck(): Boolean {
        name = etName.text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            toast("请输入持卡人姓名")
            return false
        }
        cardNo = etCardNo.text.toString().trim()
        if (TextUtils.isEmpty(cardNo)) {
            toast("请输入卡号")
            return false
        }
        if (bankId == 0) {
            toast("请选择银行")
            return false
        }
        return true
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the user backs out of the picker, the result is not RESULT_OK, so the earlier bank
        // choice stays.
        if (requestCode == RequestCode && resultCode == Activity.RESULT_OK) {
            // ChooseBankActivity sends the picked bank as a JSON string under "bean".
            val bean = BankBean.toObject(data!!.getStringExtra("bean"))
            bankId = bean.id
            tvBank.text = bean.name
        }
    }
    fun onClick(view: View) {
        when (view.id) {
            R.id.llBank -> startActivityForResult<ChooseBankActivity>(
                    RequestCode
            )
            R.id.btnAdd -> {
                if (!inputCheck()) return
                getBaseApi().cardAdd(
                        cardAdd(),
                        name, cardNo, bankId
                )
                        .compose(ioScheduler())
                        .compose(ErrorTransformer<Any>())
                        .compose(rxDialog<Any>(mContext))
                        .subscribe({
                            toast("保存成功")
                            // The caller gets the typed card number under "key_id", not an id from
                            // the server.
                            setResult(Activity.RESULT_OK, Intent().putExtra("key_id", cardNo))
                            finish()
                        }, {
                            it.printStackTrace()
                            // An error with a null message shows no toast.
                            it.message?.let { msg -> toast(msg) }
                        })
            }
        }
    }

    companion object {
        /**
         * This must match the code checked in onActivityResult so the bank picker's result is
         * found.
         */
        private const val RequestCode = 30
    }
}
