package module.net.server

import app.audio.SpUtils
import module.base.BaseApp
import module.net.Const
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the saved login token and the client's headers with every request.
 */
class HeaderInterceptors : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header(Const.KEY_TOKEN, SpUtils[Const.KEY_TOKEN, ""])
            .header("client-type", BaseApp.clientType.toString())
            .header("platform", Const.ANDROID_TAG)
            .build()
        return chain.proceed(request)
    }
}
