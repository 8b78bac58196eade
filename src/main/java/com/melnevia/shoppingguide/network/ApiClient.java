package com.melnevia.shoppingguide.network;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the API, one for each base address. The system property api.base.url, when
 * set, takes the place of the base address given.
 */
public class ApiClient {
    public static final String BASE_URL = "http://api.shopping.example/";

    private static final Map<String, Api> APIS = new HashMap<>();

    public static synchronized Api getApi(String base) {
        String url = System.getProperty("api.base.url", base);
        Api api = APIS.get(url);
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
            APIS.put(url, api);
        }
        return api;
    }
}
