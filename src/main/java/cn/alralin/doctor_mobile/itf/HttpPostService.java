/*
 * Declares the app's server calls as a Retrofit interface. Every method sends a form-encoded POST
 * to the relative path ./, with the caller's map as the body fields, and returns an RxJava 1
 * Observable of the parsed response bean. Because the path and encoding are the same everywhere,
 * the requests differ only in their fields, and the method chosen decides only which bean type the
 * response is parsed into. Nothing is sent until the Observable is subscribed, and each new
 * subscription sends the request again.
 */
package cn.alralin.doctor_mobile.itf;

import cn.alralin.doctor_mobile.model.bean.AbnormalBean;
import cn.alralin.doctor_mobile.model.bean.AgoraLoginBean;
import cn.alralin.doctor_mobile.model.bean.AssessmentBean;
import cn.alralin.doctor_mobile.model.bean.CallGetBean;
import cn.alralin.doctor_mobile.model.bean.ChannelIDBean;
import cn.alralin.doctor_mobile.model.bean.ChannelKeyBean;
import cn.alralin.doctor_mobile.model.bean.ConditionBean;
import cn.alralin.doctor_mobile.model.bean.DoctorBean;
import cn.alralin.doctor_mobile.model.bean.HealthDataBean;
import cn.alralin.doctor_mobile.model.bean.HealthDataDetectBean;
import cn.alralin.doctor_mobile.model.bean.HealthDataFormBean;
import cn.alralin.doctor_mobile.model.bean.HealthDataLineBean;
import cn.alralin.doctor_mobile.model.bean.LoginBean;
import cn.alralin.doctor_mobile.model.bean.OlderInfoBean;
import cn.alralin.doctor_mobile.model.bean.OlderStatusBean;
import cn.alralin.doctor_mobile.model.bean.PatientBankBean;
import cn.alralin.doctor_mobile.model.bean.PatientDetailBean;
import cn.alralin.doctor_mobile.model.bean.SearchFriendListBean;
import cn.alralin.doctor_mobile.model.bean.SuccessBean;
import cn.alralin.doctor_mobile.model.bean.VersionInfoBean;
import cn.alralin.doctor_mobile.model.bean.VisitDetailBean;
import cn.alralin.doctor_mobile.model.bean.VisitScheduleBean;
import cn.alralin.doctor_mobile.model.bean.VisitScheduleSearchBean;
import cn.alralin.doctor_mobile.model.bean.WeatherInfoBean;
import cn.alralin.doctor_mobile.model.bean.YiHuiSleepBreathBean;
import cn.alralin.doctor_mobile.model.bean.YiHuiSleepHeartBean;
import cn.alralin.doctor_mobile.model.bean.YiHuiSleepMoveBean;
import cn.alralin.doctor_mobile.model.bean.YiHuiSleepQualityBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface HttpPostService {


    @FormUrlEncoded
    @POST("./")
    Observable<LoginBean> login(@FieldMap Map<String, String> map);

    /**
     * Each Observable emits one parsed bean and then completes. A network failure, or a response
     * status outside 2xx, arrives instead as onError, so subscribers need an error handler for
     * every call here.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<OlderInfoBean> getOlderList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<OlderStatusBean> getOlderStatues(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> verifyCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> foundPass(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<DoctorBean> aGetDoctorInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<ConditionBean> getCondition(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<HealthDataBean> getHealthData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> updateOlderWeight(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<HealthDataLineBean> getHealthDataLine(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<AbnormalBean> getAbNormal(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<HealthDataFormBean> getHealthDataForm(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<HealthDataDetectBean> getDetectHealthData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> addAssessment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<AssessmentBean> getAssessment(@FieldMap Map<String, String> map);

    /**
     * Sending the heartbeat repeatedly needs a subscription per send; resubscribing the same
     * Observable also sends a new request.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> aSendOnlineHeartBeat(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> aSendOnlineUpdate(@FieldMap Map<String, String> map);

    /**
     * The four sleep calls take the same kind of map but parse into four different beans.
     * Switching between them changes only the response type, not the request.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<YiHuiSleepBreathBean> getYiHuiSleepBreath(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<YiHuiSleepMoveBean> getYiHuiSleepMove(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<YiHuiSleepHeartBean> getYiHuiSleepHeart(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<YiHuiSleepQualityBean> getYiHuiSleepQuality(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> aElderDiseaseUpdate(@FieldMap Map<String, String> map);

    /**
     * addVisitInfo, completeVisitDetailInfo, updateVisitDetail and ignoreVisitDetailInfo all parse
     * into SuccessBean. The response type alone therefore does not say which action was performed,
     * and the subscriber has to know what it asked for.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<VisitScheduleBean> aGetFollowList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<VisitDetailBean> getVisitDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> addVisitInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> completeVisitDetailInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> updateVisitDetail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> ignoreVisitDetailInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<VisitScheduleSearchBean> getVisitSearchList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<PatientBankBean> aGetPatientBank(@FieldMap Map<String, String> map);

    /**
     * aAgoraLogin, aGetChannelKey and aGetChannelID are independent declarations. Any order among
     * them has to be kept by the callers, not by this interface.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<AgoraLoginBean> aAgoraLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<ChannelKeyBean> aGetChannelKey(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<ChannelIDBean> aGetChannelID(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> addCallRecord(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<CallGetBean> GetCallRecord(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<VersionInfoBean> getVersionInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<WeatherInfoBean> getWeatherInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<PatientDetailBean> aGetPatientDetail(@FieldMap Map<String, String> map);

    /**
     * This sends whatever registration id the caller puts in the map. Like every method here, it
     * adds no fields of its own.
     */
    @FormUrlEncoded
    @POST("./")
    Observable<SuccessBean> updateJPushRegistrationID(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("./")
    Observable<SearchFriendListBean> getSearchFriendList(@FieldMap Map<String, String> map);
}
