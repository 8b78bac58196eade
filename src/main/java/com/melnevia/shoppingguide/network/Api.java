/*
 * Declares the API's calls as Retrofit GET requests that return RxJava Observables, which
 * ApiClient turns into a working client with Gson parsing. Every method requests the path "."
 * against the base address, so all calls go to that one address. They differ only by the query
 * map: its "r" entry names the route and its other entries carry that route's parameters. The
 * declared return type tells Gson how to read the JSON body.
 */
package com.melnevia.shoppingguide.network;

import com.melnevia.shoppingguide.model.CollectGoodsBean;
import com.melnevia.shoppingguide.model.AdBean;
import com.melnevia.shoppingguide.model.GoodsBean;
import com.melnevia.shoppingguide.model.HomeCategoryBean;
import com.melnevia.shoppingguide.model.RushBuyRoundBean;
import com.melnevia.shoppingguide.page.index.nine.bean.NineIndexBean;
import com.melnevia.shoppingguide.page.index.category.bean.ResponseCategoryProNew;
import com.melnevia.shoppingguide.model.SignInfoBean;
import com.melnevia.shoppingguide.model.db.Goods_Search_Hot_New;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The API has one address; the parameter "r" names the route.
 */
public interface Api {
    @GET(".")
    Observable<ApiResponse<List<RushBuyRoundBean>>> getRushBuyRounds(@QueryMap Map<String, String> params);

    @GET(".")
    Observable<ApiResponse<List<GoodsBean>>> getGoodsList(@QueryMap Map<String, String> params);

    @GET(".")
    Observable<ApiResponse<List<CollectGoodsBean>>> getCollectList(@QueryMap Map<String, String> params);

    @GET(".")
    Observable<ApiResponse<Integer>> deleteCollect(@QueryMap Map<String, String> params);

    @GET(".")
    Observable<ApiResponse<NineIndexBean>> getNineIndex(@QueryMap Map<String, String> params);

    /**
     * Unlike the other calls, the body is read straight into ResponseCategoryProNew rather than
     * into an ApiResponse wrapper.
     */
    @GET(".")
    Observable<ResponseCategoryProNew> getCategoryList(@QueryMap Map<String, String> params);

    @GET(".")
    Observable<ApiResponse<List<Goods_Search_Hot_New>>> getHotSearch(@QueryMap Map<String, String> params);

    @GET(".")
    Observable<ApiResponse<List<HomeCategoryBean>>> getHomeCategories(@QueryMap Map<String, String> params);

    @GET(".")
    Observable<ApiResponse<List<SignInfoBean>>> getSignInfo(@QueryMap Map<String, String> params);

    @GET(".")
    Observable<ApiResponse<List<AdBean>>> getAds(@QueryMap Map<String, String> params);
}
