/*
 * Provides reusable ObservableTransformers for thread switching and for a loading dialog tied to
 * the stream.
 */
package app.helper

import android.content.Context
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * 接口切换为子线程，消费转为主线程
 */
fun <T> ioScheduler(): ObservableTransformer<T, T> {
    // The cast holds because the transformer only changes schedulers, never elements.
    return IoSchedulerTransformer as ObservableTransformer<T, T>
}

/**
 * 弹窗的生命周期
 */
fun <T> rxDialog(context: Context, loadingText: String? = null): ObservableTransformer<T, T> {
    return object : ObservableTransformer<T, T> {
        override fun apply(observable: Observable<T>): Observable<T> {
            //弹窗
            val dialog = loadingDialog(context, loadingText)
            // The dialog shows when compose runs, not at subscribe, and closes on the first item,
            // on termination or on disposal.
            return observable.doOnDispose { dialog.dismiss() }
                .doOnNext { dialog.dismiss() }
                .doOnTerminate { dialog.dismiss() }
        }
    }
}
