package module.base

import android.app.Application
import android.content.Context

/**
 * Application base of the basic part: the application context, the server address and the client
 * type (0 user, 1 shop, 2 rider) that module.net builds its URLs from.
 */
open class BaseApp : Application() {

    init {
        instance = this
    }

    companion object {
        private lateinit var instance: BaseApp

        @JvmStatic
        fun get(): Context = instance

        /**
         * Retrofit base URL (ends with "/"). The system property "shop.baseUrl" overrides the
         * default, e.g. to reach a local server; it is read when the API clients are first built.
         */
        @JvmStatic
        var baseUrl: String = System.getProperty("shop.baseUrl") ?: "https://shop.example/api/"

        @JvmStatic
        var clientType: Int = 1
    }
}
