/*
 * Declares the basic calls as Retrofit methods that return RxJava Observables, each taking its
 * whole address as the @Url argument instead of a path in the annotation. Answers come wrapped in
 * Envelope, except upload's, which is read as Any. POSTs marked @FormUrlEncoded send their
 * arguments as form fields, and GETs send theirs as query parameters.
 */
package module.net

import io.reactivex.Observable
import module.bean.*
import okhttp3.RequestBody
import retrofit2.http.*

/**
 * Calls of the basic part; each takes its path from the URL helpers in BaseIApi.kt.
 */
interface BaseIApi {

    @GET
    fun checkUpdate(@Url url: String): Observable<Envelope<UpdateBean>>

    @GET
    fun initInfo(@Url url: String): Observable<Envelope<InitInfoBean>>

    @FormUrlEncoded
    @POST
    fun uploadParams(@Url url: String, @Field("exts") exts: Array<String>): Observable<Envelope<UploadBean>>

    /** PUT of one file to a URL signed by uploadParams; the answer body is empty. */
    @PUT
    fun upload(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody): Observable<Any>

    @GET
    fun cityList(@Url url: String): Observable<Envelope<List<CityBean>>>

    @GET
    fun bankList(@Url url: String): Observable<Envelope<List<BankBean>>>

    @GET
    fun cardList(@Url url: String): Observable<Envelope<List<CardBean>>>

    @FormUrlEncoded
    @POST
    fun cardAdd(@Url url: String, @Field("name") name: String, @Field("card_no") cardNo: String,
                @Field("bank_id") bankId: Int): Observable<Envelope<Any>>

    @FormUrlEncoded
    @POST
    fun cardDelete(@Url url: String, @Field("id") id: Int): Observable<Envelope<Any>>

    @GET
    fun withdrawList(@Url url: String): Observable<Envelope<List<WithdrawBean>>>

    @FormUrlEncoded
    @POST
    fun withdraw(@Url url: String, @Field("card_id") cardId: Int, @Field("amount") amount: Double): Observable<Envelope<Any>>

    // page goes out as ?page=n; MsgListActivity starts it at 1 and raises it after each answer.
    @GET
    fun msgList(@Url url: String, @Query("page") page: Int): Observable<Envelope<List<MsgBean>>>

    @GET
    fun customerServiceList(@Url url: String): Observable<Envelope<List<CustomerServiceBean>>>

    // CustomerServiceActivity sends the id of the last message it shows here, or 0 when it shows
    // none.
    @GET
    fun customerServiceListNew(@Url url: String, @Query("last_id") lastId: Int): Observable<Envelope<List<CustomerServiceBean>>>

    @FormUrlEncoded
    @POST
    fun customerServiceCommit(@Url url: String, @Field("content") content: String): Observable<Envelope<Any>>

    @FormUrlEncoded
    @POST
    fun feedBack(@Url url: String, @Field("content") content: String): Observable<Envelope<Any>>

    // This call sends no fields, so it has no form encoding; the call's address alone picks the
    // action.
    @POST
    fun unsubscribe(@Url url: String): Observable<Envelope<Any>>
}
