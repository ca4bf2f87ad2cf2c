/*
 * Declares one Retrofit call that posts the keyword, package name, credentials and request id as a
 * form body to categories/search, and decodes the reply as a CategoryResponse.
 */
package com.bratarel.mukesholdsongs.api;

import com.bratarel.mukesholdsongs.datamodel.CategoryResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CategoryService {
    @FormUrlEncoded
    @POST("categories/search")
    Call<CategoryResponse> searchCategories(@Field("package") String packageName, @Field("keyword") String keyword,
            @Field("token") String token, @Field("username") String username, @Field("password") String password,
            @Field("request_id") String requestId);
}
