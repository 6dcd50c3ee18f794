package module.net.exception

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import module.net.Envelope

/**
 * Unwraps the backend's envelope: code 0 passes data on; any other code fails the stream with the
 * backend's message, which the screens' error consumers toast. An answer without data passes on
 * a plain object, for callers that only wait for success.
 */
class ErrorTransformer<T> : ObservableTransformer<Envelope<T>, T> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(upstream: Observable<Envelope<T>>): ObservableSource<T> = upstream.map { envelope ->
        if (envelope.code != 0) {
            throw RuntimeException(envelope.message ?: "code ${envelope.code}")
        }
        envelope.data ?: Any() as T
    }
}
