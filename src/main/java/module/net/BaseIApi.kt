/*
 * Builds the two Retrofit clients for BaseIApi and the relative endpoint URLs the app calls. Both
 * clients use BaseApp.baseUrl, the RxJava2 call adapter and HeaderInterceptors, and getBaseApi
 * picks between them. Each URL function joins a role prefix chosen by BaseApp.clientType with an
 * endpoint name. The top-level values are set up when any member of this file is first used, so
 * BaseApp.baseUrl must already hold its value by then.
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
 * Default client: the Gson converter is added before the scalars one, and all three timeouts are
 * 10 seconds.
 */
val baseIApi: BaseIApi = Retrofit.Builder().run {
    baseUrl(BaseApp.baseUrl)
    addConverterFactory(GsonConverterFactory.create())
    addConverterFactory(ScalarsConverterFactory.create())
    addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    client(OkHttpClient.Builder().run {
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
        writeTimeout(10, TimeUnit.SECONDS)
        addInterceptor(HeaderInterceptors())
        build()
    })
    build().create(BaseIApi::class.java)
}

/**
 * Differs from baseIApi only in using EmptyConverterFactory in place of Gson and 15-second
 * timeouts.
 */
val baseIApiOss: BaseIApi = Retrofit.Builder().run {
    baseUrl(BaseApp.baseUrl)
    addConverterFactory(EmptyConverterFactory.create())
    addConverterFactory(ScalarsConverterFactory.create())
    addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    client(OkHttpClient.Builder().run {
        connectTimeout(15, TimeUnit.SECONDS)
        readTimeout(15, TimeUnit.SECONDS)
        writeTimeout(15, TimeUnit.SECONDS)
        addInterceptor(HeaderInterceptors())
        build()
    })
    build().create(BaseIApi::class.java)
}

/**
 * A call with no argument gets baseIApi, and only isOss = true selects baseIApiOss.
 */
fun getBaseApi(isOss: Boolean = false): BaseIApi = if (isOss) baseIApiOss else baseIApi

//接口请求地址等
fun baseUrl(): String = urlHead[BaseApp.clientType] + "/"

/**
 * Like every URL here, the result is relative: clientType 2 gives "rider/initInfo", and a
 * clientType outside 0..2 makes urlHead throw IndexOutOfBoundsException.
 */
fun initInfoUrl(): String = baseUrl() + "initInfo"

//用户
fun userInfo(): String = baseUrl() + when (BaseApp.clientType) {
    // clientType 0 gives "user/userInfo", while 1 (shop) falls to else and yields only "shop/".
    0 -> "userInfo"
    2 -> "riderInfo"
    else -> ""
}

fun userInfoEdit(): String = baseUrl() + when (BaseApp.clientType) {
    0 -> "updateUserInfo"
    2 -> "updateRiderInfo"
    else -> ""
}

fun checkUpdateUrl(): String = baseUrl() + "checkUpdate"

//uploadFile
fun uploadParams(): String = baseUrl() + "upload/signUrlPutPri"

//银行卡
fun cardList(): String = baseUrl() + "myBankCards"

fun cardAdd(): String = baseUrl() + "bindBankCard"

fun cardDelete(): String = baseUrl() + "deleteBankCard"

//其他
fun cityList(): String = baseUrl() + "openCities"

fun bankList(): String = baseUrl() + "bankList"

fun feedBackUrl(): String = baseUrl() + "advice"

fun withdrawList(): String = baseUrl() + "withdrawalList"

fun withdraw(): String = baseUrl() + "applyWithdrawal"

fun customerServiceListUrl(): String = baseUrl() + "contactList"

fun customerServiceListNewUrl(): String = baseUrl() + "latestContact"

fun customerServiceCommitUrl(): String = baseUrl() + "commitContact"

fun msgList(): String = baseUrl() + "information"

fun unsubscribe(): String = baseUrl() + "destroyAccount"

/**
 * Indexed by BaseApp.clientType: 0 user, 1 shop, 2 rider.
 */
private val urlHead: List<String> = listOf("user", "shop", "rider")
