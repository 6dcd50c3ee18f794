/*
 * Shows the withdrawable balance passed in through the intent, lets the user pick a bank card and
 * type an amount, then submits a withdrawal request. The selected card is restored from SpUtils at
 * start, replaced or cleared by the result of ChooseCardActivity, and written back after a
 * successful request. onClick drives the screen: the card row opens the chooser, two buttons clear
 * or fill the amount, and the submit button runs inputCheck, which sets withdrawAmount, before the
 * API call reads it together with cardBean's id. On success the activity returns RESULT_OK and
 * finishes.
 */
package module.ui.withdraw

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.audio.SpUtils
import app.audio.image.ImageLoader
import app.helper.PriceFormatter
import app.helper.ioScheduler
import app.helper.rxDialog
import app.helper.toast
import com.xiaoqs.basic.R
import module.base.BaseActivity
import module.bean.CardBean
import module.net.exception.ErrorTransformer
import module.net.getBaseApi
import module.net.withdraw
import org.jetbrains.anko.startActivityForResult

class WithdrawActivity : BaseActivity() {

    // 钱包余额
    private var balance = 0.0

    // 提现金额
    private var withdrawAmount = 0.0

    // 银行卡
    private var cardBean: CardBean? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_withdraw
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitle("提现")
        // The extra wins when present; otherwise the initial 0.0 is kept, and setBalance then
        // hides the fill-all button.
        setBalance(intent?.getDoubleExtra("balance", balance) ?: balance)
        findViewById<TextView>(R.id.tvWithdrawKey).text = "提现金额"

        try {
            // Restores the card saved after the last successful withdrawal; any parse exception is
            // swallowed and leaves no card selected.
            setCard(CardBean.toObject(SpUtils["cardBean", ""]))
        } catch (ex: Exception) {
        }
    }

    /**
     * 输入信息检测
     */
    override fun inputCheck(): Boolean {
        // The card is checked before the amount, so with both missing only the card prompt is
        // shown.
        if (cardBean == null) {
            toast("请选择银行卡")
            return false
        }
        val etAmount: EditText = findViewById(R.id.etWithdraw)
        val amountStr = etAmount.text.toString().trim()
        if (TextUtils.isEmpty(amountStr)) {
            toast("请输入提现金额")
            return false
        }
        try {
            // This assignment is the side effect btnWithdraw relies on; any parseable double
            // passes, e.g. "12.5" gives 12.5, with no comparison to balance here.
            withdrawAmount = amountStr.toDouble()
        } catch (ex: Exception) {
            toast("请输入格式正确的金额")
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The chooser returns either a picked card as JSON under "bean", or, with none picked, the
        // ids it deleted under "list".
        if (resultCode == Activity.RESULT_OK && requestCode == reqCHOOSE) {
            data!!
            val resultCard = data.getStringExtra("bean")
            if (!TextUtils.isEmpty(resultCard)) {
                setCard(CardBean.toObject(resultCard))
            } else {
                // 判断当前选中的卡是否被删除
                val delIds: ArrayList<Int> = data.getIntegerArrayListExtra("list")
                // The selection is cleared only when the currently chosen card's id is among the
                // deleted ones.
                if (delIds.contains(cardBean?.id)) {
                    setCard(null)
                }
            }
        }
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.clCard -> {
                startActivityForResult<ChooseCardActivity>(reqCHOOSE)
            }
            R.id.btnClear -> {
                val etAmount: EditText = findViewById(R.id.etWithdraw)
                etAmount.setText("")
            }
            R.id.btnTotal -> {
                val etAmount: EditText = findViewById(R.id.etWithdraw)
                // Fills in the raw Double text, e.g. 12.5 becomes "12.5", then moves the cursor to
                // the end.
                etAmount.setText(balance.toString())
                etAmount.setSelection(etAmount.text.toString().length)
            }
            R.id.btnWithdraw -> {
                // 申请提现
                if (!inputCheck()) return

                // Runs on the io scheduler, maps errors through ErrorTransformer and shows a
                // progress dialog while the request is pending.
                getBaseApi()
                    .withdraw(withdraw(), cardBean!!.id, withdrawAmount)
                    .compose(ioScheduler())
                    .compose(ErrorTransformer())
                    .compose(rxDialog(mContext))
                    .subscribe({
                        findViewById<EditText>(R.id.etWithdraw).setText("")
                        // Keeps the local balance in step, e.g. 100.0 minus 30.0 leaves 70.0.
                        setBalance(balance - withdrawAmount)
                        toast("申请成功")
                        // Saved so the next opening preselects this card through initData.
                        SpUtils["cardBean"] = cardBean!!.toJSONString()
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, {
                        it.printStackTrace()
                        it.message?.let { msg -> toast(msg) }
                    })
            }
        }
    }

    private fun setBalance(balance: Double) {
        this.balance = balance
        findViewById<TextView>(R.id.tvBalance).text =
            ("可提现余额" + PriceFormatter.formatPrice(balance) + '元')
        // Only an exact 0.0 hides the button, and nothing here makes it visible again once hidden.
        if (balance == 0.0) {
            findViewById<TextView>(R.id.btnTotal).visibility = View.GONE
        }
    }

    private fun setCard(bean: CardBean?) {
        this.cardBean = bean
        if (bean == null) {
            findViewById<Group>(R.id.groupCard).visibility = View.GONE
            findViewById<TextView>(R.id.tvChoose).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.groupCard).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvChoose).visibility = View.GONE
            ImageLoader.load(bean.bank_icon, findViewById<ImageView>(R.id.ivIcon))
            findViewById<TextView>(R.id.tvBankName).text = bean.bank_name
            findViewById<TextView>(R.id.tvCardInfo).text = "尾号" + bean.card_cut + "储蓄卡"
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches to recognize the card chooser's result.
         */
        private const val reqCHOOSE = 30
    }
}
