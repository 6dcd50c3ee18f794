/*
 * Builds two Retrofit clients on the same base URL, both using the shared header interceptor and
 * RxJava2 call adapters. `iApi` tries Gson before plain scalars and times out after 10 seconds.
 * `iApiOss` tries `EmptyConverterFactory` before scalars and allows 15 seconds. `getApi` picks one
 * of them.
 */
package module.net

import java.util.concurrent.TimeUnit
import module.base.BaseApp
import module.net.server.EmptyConverterFactory
import module.net.server.HeaderInterceptors
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit asks converter factories in the order they were added, so Gson gets the first chance at
 * each body type and scalars only handle what Gson declines.
 */
val iApi: IApi = Retrofit.Builder().baseUrl(BaseApp.baseUrl)
    .addConverterFactory(GsonConverterFactory.create())
    .addConverterFactory(ScalarsConverterFactory.create())
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .client(
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptors())
            .build()
    ).build().create(IApi::class.java)

/**
 * Same setup, but `EmptyConverterFactory` is asked before scalars and each timeout is 15 seconds.
 */
val iApiOss: IApi = Retrofit.Builder().baseUrl(BaseApp.baseUrl)
    .addConverterFactory(EmptyConverterFactory.create())
    .addConverterFactory(ScalarsConverterFactory.create())
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .client(
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptors())
            .build()
    ).build().create(IApi::class.java)

/**
 * Defaults to the Gson-backed client; passing true selects `iApiOss`.
 */
fun getApi(isOss: Boolean = false): IApi {
    return if (isOss) iApiOss else iApi
}
