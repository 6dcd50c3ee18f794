package module.ui.withdraw

import app.helper.toast
import e.a.o.d_2

/**
 * Shared stateless handler: prints the trace and toasts the message, none if null.
 */
internal object CardDeleteErrorHandler : d_2<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        t.message?.let { toast(it) }
    }
}
