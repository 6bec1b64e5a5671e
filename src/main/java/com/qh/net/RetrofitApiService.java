/*
 * Declares three form-encoded POST calls for Retrofit to implement. Each argument is sent as the
 * named form field, and the JSON reply is parsed into ResponModel, whose flag reports the outcome.
 */
package com.qh.net;

import com.qh.net.bean.ResponModel;
import com.qh.net.bean.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitApiService {

    @FormUrlEncoded
    @POST("emailRegister")
    Call<ResponModel<String>> emailRegister(@Field("email") String email, @Field("code") String code,
                                            @Field("phone") String phone, @Field("pwd") String pwd,
                                            @Field("mac") String mac);

    @FormUrlEncoded
    @POST("resetPWD")
    Call<ResponModel<String>> resetPWD(@Field("email") String email, @Field("code") String code,
                                       @Field("pwd") String pwd);

    /**
     * Only login sends appType and gets data back: a User carrying the account id.
     */
    @FormUrlEncoded
    @POST("loginPost")
    Call<ResponModel<User>> loginPost(@Field("loginName") String loginName, @Field("pwd") String pwd,
                                      @Field("mac") String mac, @Field("appType") String appType);
}
