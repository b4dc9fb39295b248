/*
 * Declares the app's Retrofit calls, each returning an RxJava Observable of a response holder
 * class. Every form call posts to the same relative path "./", so the server can tell the
 * operations apart only by the fields in the map the caller builds. One call is multipart and
 * sends a map of request parts, and download fetches an arbitrary absolute URL as a stream. A
 * caller gets a result by subscribing to the returned Observable.
 */
package cn.alralin.doctor_mobile.itf.netfactory;

import cn.alralin.doctor_mobile.base.Constant;
import cn.alralin.doctor_mobile.model.bean.AssessmentBean;
import cn.alralin.doctor_mobile.model.bean.ChannelIDBean;
import cn.alralin.doctor_mobile.model.bean.ConditionBean;
import cn.alralin.doctor_mobile.model.bean.DealtMatterBean;
import cn.alralin.doctor_mobile.model.bean.DoctorBean;
import cn.alralin.doctor_mobile.model.bean.DoctorIconBean;
import cn.alralin.doctor_mobile.model.bean.HealthDataDetectBean;
import cn.alralin.doctor_mobile.model.bean.LoginBean;
import cn.alralin.doctor_mobile.model.bean.OlderInfoBean;
import cn.alralin.doctor_mobile.model.bean.OlderStatusBean;
import cn.alralin.doctor_mobile.model.bean.PatientBean;
import cn.alralin.doctor_mobile.model.bean.ReportPageFourBean;
import cn.alralin.doctor_mobile.model.bean.ReportPageOneBean;
import cn.alralin.doctor_mobile.model.bean.ReportPageThreeBean;
import cn.alralin.doctor_mobile.model.bean.ReportPageTwoBean;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.model.bean.VersionInfoBean;
import cn.alralin.doctor_mobile.model.bean.VisitScheduleSearchBean;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface HttpService {
    /**
     * Read from Constant, so every "./" path below resolves against this value whenever the
     * Retrofit instance is built with it as its base URL.
     */
    String BASE_URL = Constant.BASE_URL;

    /**
     * Each map entry is sent as one URL-encoded form field; Retrofit rejects a null map, key or
     * value, so callers must leave out entries whose value is null.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> verifyUserExit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> getVerifyCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> verifyCodeAndRegister(@FieldMap Map<String, String> map);

    /**
     * Same path and encoding as the calls above; only the map contents and the LoginBean response
     * type differ.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<LoginBean> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> uploadNewPass(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<PatientBean> getPatient(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> addPatient(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<DoctorBean> getDoctorInfo(@FieldMap Map<String, String> map);

    /**
     * The only multipart call: each map key becomes a part name and each RequestBody supplies that
     * part's bytes and content type; the result's data.headpic field carries the server's value
     * for the picture.
     */
    @Multipart
    @POST("./")
    Observable<DoctorIconBean> uploadIcon(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> updateDoctorInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<DealtMatterBean> getMatterList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> deletePatient(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<ConditionBean> getCondition(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<OlderInfoBean> getOlderList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<VisitScheduleSearchBean> getVisitSearchList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> updateResidential(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<AssessmentBean> getAssessment(@FieldMap Map<String, String> map);

    /**
     * Status arrives as an int here, while getOlderList holds online_status as a String, so
     * comparing the two needs a conversion on one side.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<OlderStatusBean> getOlderStatues(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<ChannelIDBean> getChannelID(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("./")
    Observable<VersionInfoBean> getVersionInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> addOnceVisit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> updateOnceVisit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<HealthDataDetectBean> getDetectHealthData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> uMengUpdate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> callBack(@FieldMap Map<String, String> map);


    /**
     * The four getPage calls differ only in response type; each page has its own holder class,
     * from plain text for page one to a list of counts for page four.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<ReportPageOneBean> getPageOne(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<ReportPageTwoBean> getPageTwo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<ReportPageThreeBean> getPageThree(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<ReportPageFourBean> getPageFour(@FieldMap Map<String, String> map);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
