package cn.alralin.doctor_mobile.base;

import cn.alralin.doctor_mobile.util.ParamsUtil;
import cn.alralin.doctor_mobile.util.T2Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the complete field map of a request: the caller's fields plus the common ones (method,
 * time, sign, version, and for the logged-in calls token and userid or doctorid) from ParamsUtil.
 * Retrofit rejects null values, so a null argument is sent as "".
 */
public class ParamsDictionary {

    /**
     * Must stay volatile for double-checked locking, so no thread sees a partly built instance.
     */
    static volatile ParamsDictionary defaultInstance;

    private ParamsDictionary() {
    }

    public static ParamsDictionary getDefault() {
        if (defaultInstance == null) {
            synchronized (ParamsDictionary.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ParamsDictionary();
                }
            }
        }
        return defaultInstance;
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }

    private static Map<String, String> fields(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], nz(keysAndValues[i + 1]));
        }
        return map;
    }

    /** Log in; the password is already MD5.md5(plain). No token yet. */
    public Map<String, String> login_t(String telephone, String password) {
        return ParamsUtil.getDefault().getSimpleParams_t(
                fields("telephone", telephone, "password", password), Constant.USER_LOGIN);
    }

    public Map<String, String> getConditionList_t() {
        return ParamsUtil.getDefault().getUserParams_t(fields(), Constant.GET_CONDITION);
    }

    /** "" means no filter; category is "家庭签约", "自由用户" or "". */
    public Map<String, String> getOlderList_t(int cp, String residential, String disease, String category) {
        return ParamsUtil.getDefault().getUserParams_t(fields("residential", residential,
                "chronic_disease", disease, "category", category, "cp", String.valueOf(cp)), Constant.PATIENT_LIST);
    }

    /** name is an elder's name or id; searchtime a date (yyyy-M-d or yyyy-MM-dd). */
    public Map<String, String> getDeractionData_t(String disease, String residential, String type,
                                                  String searchtime, String name, int cp) {
        return ParamsUtil.getDefault().getDoctorParams_t(fields("disease", disease, "residential", residential,
                "type", type, "searchtime", searchtime, "name", name, "cp", String.valueOf(cp)),
                Constant.GET_DETECT_HEALTHDATA);
    }

    /** date is "" (all) or a month "yyyy-MM". */
    public Map<String, String> getAssessment_t(int cp, String friendid, String date) {
        return ParamsUtil.getDefault().getDoctorParams_t(fields("cp", String.valueOf(cp), "elderid", friendid,
                "date", date), Constant.GET_ASSESSMENT);
    }

    /** userid is the elder's group id here; the doctor goes as doctorid. */
    public Map<String, String> getOlderStatues(String groupid) {
        return ParamsUtil.getDefault().getDoctorParams(fields("userid", groupid), Constant.ONLINE_GET);
    }

    /** The to-do list of a day (yyyy-M-d or yyyy-MM-dd). */
    public Map<String, String> getMatter(int cp, String date) {
        return ParamsUtil.getDefault().getDoctorParams(fields("cp", String.valueOf(cp), "date", date),
                Constant.GET_MATTER);
    }

    /** Marks a missed elder call as called back. */
    public Map<String, String> callBack(String vCallRecordId) {
        return ParamsUtil.getDefault().getDoctorParams(fields("vCallRecordId", vCallRecordId), Constant.CALL_BACK);
    }

    /** Signs the elder (the userid of a getPatient row) with this doctor. */
    public Map<String, String> addPatient(String userid, String name) {
        return ParamsUtil.getDefault().getDoctorParams(fields("friendid", userid, "name", name), Constant.ADD_PATIENT);
    }

    /** Ends the signing with this elder. */
    public Map<String, String> deletePatient(String friendid) {
        return ParamsUtil.getDefault().getDoctorParams(fields("friendid", friendid), Constant.DELETE_PATIENT);
    }

    /** Elders this doctor can sign, filtered by name and community ("" = all). */
    public Map<String, String> getPatient(String nickname, String residential) {
        return ParamsUtil.getDefault().getDoctorParams(fields("nickname", nickname, "residential", residential),
                Constant.GET_PATIENT);
    }

    // The four pages of last month's follow-up report.
    public Map<String, String> getPageOne() {
        return ParamsUtil.getDefault().getDoctorParams(fields(), Constant.REPORT_PAGE_ONE);
    }

    public Map<String, String> getPageTwo() {
        return ParamsUtil.getDefault().getDoctorParams(fields(), Constant.REPORT_PAGE_TWO);
    }

    public Map<String, String> getPageThree() {
        return ParamsUtil.getDefault().getDoctorParams(fields(), Constant.REPORT_PAGE_THREE);
    }

    public Map<String, String> getPageFour() {
        return ParamsUtil.getDefault().getDoctorParams(fields(), Constant.REPORT_PAGE_FOUR);
    }

    /**
     * Registers the push device token. Token, account and version are passed in, so this call is
     * signed here: md5(method + time + version + secret), as ParamsUtil does.
     */
    public Map<String, String> uMeng_update(String token, String deviceToken, String userid, String preUserid,
                                            String version) {
        String time = String.valueOf(System.currentTimeMillis());
        String v = nz(version);
        Map<String, String> map = fields("token", token, "device_token", deviceToken, "userid", userid,
                "pre_userid", preUserid);
        map.put("method", Constant.UMENG_UPDATE);
        map.put("time", time);
        map.put("sign", T2Utils.md5(String.format("%s%s%s%s", Constant.UMENG_UPDATE, time, v, "YOUR_SIGN_SECRET")));
        map.put("version", v);
        return map;
    }

    /** Profile fields; province, city and area are names. The intro is sent as desc. */
    public Map<String, String> updateDoctorInfo(String name, String gender, String province, String city,
                                                String area, String address, String birthday, String intro) {
        return ParamsUtil.getDefault().getUserParams(fields("name", name, "gender", gender, "province", province,
                "city", city, "area", area, "address", address, "birthday", birthday, "desc", intro),
                Constant.UPDATE_DOCTOR_INFO);
    }

    /**
     * Adds the common fields as text parts to a multipart map that already holds the image part
     * (key {@code file"; filename="x.jpeg}).
     */
    public Map<String, RequestBody> updateDoctorIcon(Map<String, RequestBody> parts) {
        Map<String, String> common = ParamsUtil.getDefault().getUserParams(fields(), Constant.UPLOAD_ICON);
        MediaType text = MediaType.parse("text/plain; charset=utf-8");
        for (Map.Entry<String, String> entry : common.entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(text, nz(entry.getValue())));
        }
        return parts;
    }

    /** The communities this doctor serves, comma-joined ("" = none). */
    public Map<String, String> updateResidential(String residentials) {
        return ParamsUtil.getDefault().getUserParams(fields("residentials", residentials),
                Constant.UPDATE_RESIDENTIAL);
    }
}
