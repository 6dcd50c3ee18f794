package module.ui.withdraw

import app.helper.toast
import io.reactivex.functions.Consumer

/**
 * Shared stateless handler: prints the trace and toasts the message, none if null.
 */
internal object CardDeleteErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        t.message?.let { toast(it) }
    }
}
