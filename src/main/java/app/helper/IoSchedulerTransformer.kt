/*
 * Holds one stateless transformer that subscribes upstream on the IO scheduler, delivers emissions
 * on the Android main thread and disposes on IO; ioScheduler hands it out for any element type.
 */
package app.helper

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 接口切换为子线程，消费转为主线程
 */
object IoSchedulerTransformer : ObservableTransformer<Any?, Any?> {
    override fun apply(observable: Observable<Any?>): Observable<Any?> {
        return observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
    }
}
