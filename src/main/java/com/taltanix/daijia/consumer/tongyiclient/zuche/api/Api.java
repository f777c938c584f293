/*
 * Builds one Retrofit instance on the first getInstance, from the static baseUrl with a Gson
 * converter and an RxJava call adapter, and exposes three service proxies made from it. Each
 * service method returns a cold Observable: nothing is sent until it is subscribed, and every
 * subscription sends its own request. Every method except uploadFile answers with the HttpResult
 * envelope; uploadFile answers with PhotoResult, which is itself an HttpResult. Each ZuCheService
 * call carries an appKey, while the PayService calls send only the order id and fee.
 */
package com.taltanix.daijia.consumer.tongyiclient.zuche.api;

import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.tongyiclient.http.HttpResult;
import com.taltanix.daijia.consumer.tongyiclient.http.Page;
import com.taltanix.daijia.consumer.tongyiclient.zuche.entry.*;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.*;
import rx.Observable;

/**
 * The rental backend's Retrofit services. baseUrl is read once, when the instance is first built.
 */
public class Api {
    /**
     * Must end in "/", which Retrofit's builder demands of a base URL with a path; the tests point
     * it at RentServer before the first getInstance.
     */
    public static String baseUrl = "http://api.example/";
    /**
     * Created lazily under getInstance's lock and never replaced.
     */
    private static Api instance;

    public final ZuCheService zuCheService;
    public final PayService payService;
    public final PhotoService photoService;

    private Api() {
        // The converter maps JSON bodies to the declared types with Gson; the call adapter is what
        // lets the services return rx Observables.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        zuCheService = retrofit.create(ZuCheService.class);
        payService = retrofit.create(PayService.class);
        photoService = retrofit.create(PhotoService.class);
    }

    /**
     * synchronized so two first callers cannot build two Retrofit instances.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /**
     * Rental endpoints; the annotation strings are the wire names, so renaming a Java parameter
     * changes nothing on the wire while changing an annotation string changes the request.
     */
    public interface ZuCheService {
        // null filters are left out of the query
        @GET("zuche/queryRentCar")
        Observable<HttpResult<Page<RentCar>>> queryRentCar(@Query("carTypeId") Long carTypeId, @Query("carBrandId") Long carBrandId,
            @Query("displacementId") Long displacementId, @Query("transmissionId") Long transmissionId, @Query("price") Long price,
            @Query("seat") Long seat, @Query("page") int page, @Query("row") int row, @Query("rentStoreId") Long rentStoreId,
            @Query("rentStoreLat") Double rentStoreLat, @Query("rentStoreLng") Double rentStoreLng, @Query("appKey") String appKey);

        @GET("zuche/queryRealName")
        Observable<HttpResult<RealNameResult>> queryRealName(@Query("phone") String phone, @Query("appKey") String appKey);

        @FormUrlEncoded
        @POST("zuche/insertInforMation")
        Observable<HttpResult<Object>> insertInforMation(@Field("phone") String phone, @Field("name") String name, @Field("cardId") String cardId,
            @Field("licenceNo") String licenceNo, @Field("cardUrl") String cardUrl, @Field("cardBackUrl") String cardBackUrl,
            @Field("licenceUrl") String licenceUrl, @Field("appKey") String appKey);

        /**
         * Sends all 37 RentParameter values in that class's order plus appKey; doubles go through
         * toString, so 12.5 is sent as "12.5" and 12 as "12.0".
         */
        @FormUrlEncoded
        @POST("zuche/createRentOrder")
        Observable<HttpResult<Object>> createRentOrder(@Field("takeCarWay") int takeCarWay, @Field("backCarWay") int backCarWay,
            @Field("rentTime") int rentTime, @Field("shopId") long shopId, @Field("shopName") String shopName,
            @Field("category") long category, @Field("bookTime") long bookTime, @Field("passengerId") long passengerId,
            @Field("passengerName") String passengerName, @Field("passengerPhone") String passengerPhone,
            @Field("passengerPhoneUse") String passengerPhoneUse, @Field("companyId") long companyId,
            @Field("companyName") String companyName, @Field("gasFee") double gasFee, @Field("noDeductible") double noDeductible,
            @Field("driverFee") double driverFee, @Field("safetySeatFee") double safetySeatFee, @Field("insurance") double insurance,
            @Field("remoteBackFee") double remoteBackFee, @Field("gpsFee") double gpsFee, @Field("peccancyFee") double peccancyFee,
            @Field("memo") String memo, @Field("rentFee") double rentFee, @Field("totalFee") double totalFee,
            @Field("startLng") double startLng, @Field("startLat") double startLat, @Field("endLng") double endLng,
            @Field("endLat") double endLat, @Field("startAddress") String startAddress, @Field("endAddress") String endAddress,
            @Field("vehicle") long vehicle, @Field("takeCarFee") double takeCarFee, @Field("backCarFee") double backCarFee,
            @Field("takeCarDis") double takeCarDis, @Field("backCarDis") double backCarDis, @Field("counterFee") double counterFee,
            @Field("payType") int payType, @Field("appKey") String appKey);

        @GET("zuche/getRentConfig")
        Observable<HttpResult<RentConfig>> getRentConfig(@Query("appKey") String appKey);

        @GET("zuche/queryNearShop")
        Observable<HttpResult<RentStore>> queryNearShop(@Query("lat") double lat, @Query("lng") double lng,
            @Query("cityName") String cityName, @Query("appKey") String appKey);

        /**
         * Same city and point as queryNearShop, but answers with a page of stores instead of a
         * single one.
         */
        @GET("zuche/queryRentShops")
        Observable<HttpResult<Page<RentStore>>> queryRentShops(@Query("cityName") String city, @Query("lat") double lat,
            @Query("lng") double lng, @Query("appKey") String appKey);

        @FormUrlEncoded
        @POST("zuche/cancelRentOrder")
        Observable<HttpResult<Object>> cancelRentOrder(@Field("id") long id, @Field("appKey") String appKey);

        @GET("zuche/queryPhone")
        Observable<HttpResult<RentStore>> queryPhone(@Query("orderId") long orderId, @Query("appKey") String appKey);

        /**
         * The page size key here is rows, while queryRentCar uses row.
         */
        @GET("zuche/queryRentOrders")
        Observable<HttpResult<Page<RentOrder>>> queryRentOrders(@Query("passengerPhone") String phone, @Query("passengerId") long passengerId,
            @Query("page") int page, @Query("rows") int rows, @Query("appKey") String appKey);

        /**
         * Parameter order differs from the other methods but has no effect: each value is sent
         * under its own query key.
         */
        @GET("zuche/queryRentOrderById")
        Observable<HttpResult<RentOrder>> queryRentOrderById(@Query("appKey") String appKey, @Query("id") long id);

        /**
         * The data is a bare list, not a Page, so no total comes with it.
         */
        @GET("zuche/queryRegulationsRecords")
        Observable<HttpResult<List<RentRecord>>> queryRegulationsRecords(@Query("appKey") String appKey, @Query("passengerId") long passengerId);

        @FormUrlEncoded
        @POST("zuche/rateRentOrder")
        Observable<HttpResult<Object>> rateRentOrder(@Field("orderId") long orderId, @Field("payed") double payed,
            @Field("content") String content, @Field("appKey") String appKey);

        @GET("zuche/selectCategoryByPid")
        Observable<HttpResult<List<Rule>>> selectCategoryByPid(@Query("pid") long pid, @Query("appKey") String appKey);

        @GET("zuche/queryAllProperty")
        Observable<HttpResult<List<RentProperty>>> queryAllProperty(@Query("appKey") String appKey);

        @GET("zuche/queryRentScreen")
        Observable<HttpResult<List<RentScreen>>> queryRentScreen(@Query("appKey") String appKey, @Query("pid") long pid);
    }

    /**
     * Payment endpoints without appKey; wxPay keeps its data as a Gson JsonElement tree rather
     * than a bound class.
     */
    public interface PayService {
        @FormUrlEncoded
        @POST("pay/wxPay")
        Observable<HttpResult<JsonElement>> wxPay(@Field("orderId") long orderId, @Field("orderFee") double orderFee);

        @FormUrlEncoded
        @POST("pay/alipayPay")
        Observable<HttpResult<APay>> alipayPay(@Field("orderId") long orderId, @Field("orderFee") double orderFee);

        @FormUrlEncoded
        @POST("pay/prePay")
        Observable<HttpResult<Object>> prePay(@Field("orderId") long orderId, @Field("orderFee") double orderFee);
    }

    public interface PhotoService {
        /**
         * Multipart upload: appKey goes as a form-data part named appKey, and the photo part must
         * carry its own name and file name because its annotation gives none.
         */
        @Multipart
        @POST("photo/uploadFile")
        Observable<PhotoResult> uploadFile(@Part("appKey") RequestBody appKey, @Part MultipartBody.Part photo);
    }
}
