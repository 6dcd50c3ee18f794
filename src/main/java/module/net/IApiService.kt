/*
 * Declares the shop backend's calls as Retrofit methods returning RxJava Observables of Envelope,
 * grouped by the Chinese section comments. GET calls pass their arguments as query parameters and
 * POSTs pass them as form fields. Calls with a FieldMap send the caller's extra fields next to the
 * fixed ones. The login token is not a parameter of any call, because HeaderInterceptors adds it
 * to every request.
 */
package module.net

import io.reactivex.Observable
import module.bean.*
import retrofit2.http.*

/**
 * The shop backend's calls; each path is relative to BaseApp.baseUrl.
 */
interface IApi {

    //登录
    @FormUrlEncoded
    @POST("shop/authCode")
    fun authCode(@Field("mobile") mobile: String): Observable<Envelope<Any>>

    @FormUrlEncoded
    @POST("shop/login")
    fun login(@Field("mobile") mobile: String, @Field("code") code: String): Observable<Envelope<LoginBean>>

    // This POST sends no fields, so it is not form-encoded; the header from HeaderInterceptors
    // shows whose session it is.
    @POST("shop/logout")
    fun logout(): Observable<Envelope<Any>>

    @GET("shop/article")
    fun article(@Query("key") key: String): Observable<Envelope<ArticleBean>>

    @GET("shop/shareParams")
    fun getShareParams(): Observable<Envelope<ShareParamsBean>>

    @GET("shop/initInfo")
    fun initInfo(): Observable<Envelope<InitInfoBean>>

    //店铺
    @GET("shop/shopCenter")
    fun shopCenter(): Observable<Envelope<ShopBean>>

    @GET("shop/shopInfo")
    fun shopInfo(): Observable<Envelope<ShopBean>>

    // Each map entry becomes one form field, so only the keys the caller puts in are sent;
    // Retrofit rejects a null key or value here.
    @FormUrlEncoded
    @POST("shop/shopEdit")
    fun shopEdit(@FieldMap params: Map<String, String>): Observable<Envelope<Any>>

    // goodsCatIds, diningImages and businessImages each go as a single string field, so a caller
    // with several ids or images must pack them into one string itself.
    @FormUrlEncoded
    @POST("shop/shopApply")
    fun shopApply(@Field("name") name: String, @Field("contact_phone") contactPhone: String,
                  @Field("lat") lat: Double, @Field("lon") lon: Double, @Field("address") address: String,
                  @Field("business_start") businessStart: Int, @Field("business_end") businessEnd: Int,
                  @Field("shop_kind") shopKind: Int, @Field("goods_cat_ids") goodsCatIds: String,
                  @Field("avatar") avatar: String, @Field("dining_images") diningImages: String,
                  @Field("business_images") businessImages: String, @Field("description") description: String,
                  @Field("area_id") areaId: Int): Observable<Envelope<Any>>

    @GET("shop/shopTypeList")
    fun shopTypeList(): Observable<Envelope<List<ShopTypeBean>>>

    @GET("shop/shopRunTypeList")
    fun shopRunTypeList(): Observable<Envelope<List<ShopTypeBean>>>

    //订单
    @GET("shop/orderList")
    fun orderList(@Query("type") type: Int, @Query("page") page: Int): Observable<Envelope<List<OrderBean>>>

    // id is always sent; params adds more fields, and a key named "id" in params would send that
    // field twice.
    @FormUrlEncoded
    @POST("shop/orderTake")
    fun orderTake(@Field("id") id: Int, @FieldMap params: Map<String, String>): Observable<Envelope<Any>>

    @FormUrlEncoded
    @POST("shop/orderCooked")
    fun orderCooked(@Field("id") id: Int): Observable<Envelope<Any>>

    @FormUrlEncoded
    @POST("shop/orderCancel")
    fun orderCancel(@Field("id") id: Int): Observable<Envelope<Any>>

    @FormUrlEncoded
    @POST("shop/orderVerify")
    fun orderVerify(@Field("code") code: String): Observable<Envelope<Any>>

    //商品
    @GET("shop/goodsList")
    fun goodsList(): Observable<Envelope<List<GoodsGroupBean>>>

    @GET("shop/goodsDetail")
    fun goodsDetail(@Query("id") id: Int): Observable<Envelope<GoodsBean>>

    // The fixed fields are always sent, and params adds any others; a params key that repeats a
    // fixed name sends that field twice.
    @FormUrlEncoded
    @POST("shop/goodsEdit")
    fun goodsEdit(@Field("id") id: Int, @Field("image") image: String, @Field("title") title: String,
                  @Field("description") description: String, @Field("package_price") packagePrice: Double,
                  @Field("shop_cat_id") shopCatId: Int, @Field("goods_attributes") goodsAttributes: String,
                  @FieldMap params: Map<String, String>): Observable<Envelope<Any>>

    @GET("shop/goodsSpecList")
    fun goodsSpecList(): Observable<Envelope<List<GoodsSpecBean>>>

    @GET("shop/goodsTypeList")
    fun goodsTypeList(): Observable<Envelope<List<GoodsTypeBean>>>

    // Unlike the other edits, this answer carries the edited GoodsTypeBean back.
    @FormUrlEncoded
    @POST("shop/goodsTypeEdit")
    fun goodsTypeEdit(@Field("id") id: Int, @Field("rank") rank: Int, @Field("name") name: String): Observable<Envelope<GoodsTypeBean>>

    // The whole list travels as one string field "list", in whatever encoding the caller builds.
    @FormUrlEncoded
    @POST("shop/goodsTypeListEdit")
    fun goodsTypeListEdit(@Field("list") list: String): Observable<Envelope<Any>>

    @FormUrlEncoded
    @POST("shop/goodsTypeDelete")
    fun goodsTypeDelete(@Field("id") id: Int): Observable<Envelope<Any>>

    //活动
    @GET("shop/eventTypeList")
    fun eventTypeList(): Observable<Envelope<EventTypeListBean>>

    @GET("shop/eventList")
    fun eventList(@Query("type") type: Int, @Query("page") page: Int): Observable<Envelope<EventListBean>>

    // @JvmSuppressWildcards keeps the map's value type as plain Object in the Java signature
    // rather than a wildcard; each value is sent as its text.
    @FormUrlEncoded
    @POST("shop/eventAdd")
    fun eventAdd(@Field("type") type: Int, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Observable<Envelope<Any>>

    @FormUrlEncoded
    @POST("shop/eventCancel")
    fun eventCancel(@Field("id") id: Int, @Field("flag") flag: Int): Observable<Envelope<Any>>

    //财务
    @GET("shop/finance")
    fun finance(): Observable<Envelope<ShopFinanceBean>>

    // For example, financeList(y, m) asks shop/financeList?year=y&month=m.
    @GET("shop/financeList")
    fun financeList(@Query("year") year: Int, @Query("month") month: Int): Observable<Envelope<ShopFinanceListBean>>

    @GET("shop/financeDetail")
    fun financeDetail(@Query("id") id: Int): Observable<Envelope<ShopFinanceDetailBean>>

    //子账号
    @GET("shop/subAccountList")
    fun subAccountList(): Observable<Envelope<List<SubAccountBean>>>

    @FormUrlEncoded
    @POST("shop/subAccountAdd")
    fun subAccountAdd(@Field("mobile") mobile: String, @Field("code") code: String): Observable<Envelope<Any>>

    // Several ids go as one string "ids", so deleting more than one needs the caller to join them.
    @FormUrlEncoded
    @POST("shop/subAccountDelete")
    fun subAccountDelete(@Field("ids") ids: String): Observable<Envelope<Any>>

    //评价、统计
    @GET("shop/shopRateList")
    fun shopRateList(@Query("type") type: Int, @Query("page") page: Int): Observable<Envelope<RateListBean>>

    // Sends the rate's id together with the reply text as two form fields.
    @FormUrlEncoded
    @POST("shop/shopRateReply")
    fun shopRateReply(@Field("id") id: Int, @Field("content") content: String): Observable<Envelope<Any>>

    @GET("shop/shopStatistics")
    fun shopStatistics(@Query("type") type: Int): Observable<Envelope<StatisticsBean>>
}
