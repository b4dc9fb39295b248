package cn.alralin.doctor_mobile.base;

/**
 * Server address, the video-call app id, and the names of the server's methods.
 *
 * Every request is a POST to BASE_URL, and the server tells the requests apart by the form field
 * "method". Each method constant below holds its own name as its value. The backend stand-in in
 * stubs/server dispatches on these same strings.
 */
public class Constant {

    /**
     * The server address. It must end in "/" because every endpoint is "./". It comes from the
     * system property doctor.base_url, which the backend stand-in also reads to choose its port.
     * The default is http://localhost:8086/.
     */
    public static final String BASE_URL = baseUrl();

    /** The video-call app id. This is a placeholder, because the video SDK is a stand-in. */
    public static final String appID = "YOUR_AGORA_APP_ID";

    // Account and session
    public static final String USER_EXIST = "USER_EXIST";
    public static final String FOUND_PSS = "FOUND_PSS";
    public static final String USER_REGISTER = "USER_REGISTER";
    public static final String USER_LOGIN = "USER_LOGIN";
    public static final String VERIFY_CODE = "VERIFY_CODE";
    public static final String RESET_PSS = "RESET_PSS";
    public static final String UPDATA_JPUSHID = "UPDATA_JPUSHID";
    public static final String UMENG_UPDATE = "UMENG_UPDATE";
    public static final String ONLINE_HEART_BEAT = "ONLINE_HEART_BEAT";
    /** The online (1) or offline (2) state: set at app start and at logout. */
    public static final String ONLINE_STATUS = "ONLINE_STATUS";
    /** The work state, working (1) or resting (2), from the workbench switch. */
    public static final String ONLINE_UPDATE = "ONLINE_UPDATE";
    public static final String GET_VERSION = "GET_VERSION";

    // The doctor
    public static final String DOCOTOR_INFO = "DOCOTOR_INFO";
    public static final String UPDATE_DOCTOR_INFO = "UPDATE_DOCTOR_INFO";
    public static final String UPLOAD_ICON = "UPLOAD_ICON";
    public static final String UPDATE_RESIDENTIAL = "UPDATE_RESIDENTIAL";
    public static final String GET_WEATHER_INFOR = "GET_WEATHER_INFOR";

    // Workbench, to-dos and the monthly report
    public static final String GET_HOME_ABNOLMAL = "GET_HOME_ABNOLMAL";
    public static final String GET_MATTER = "GET_MATTER";
    public static final String CALL_BACK = "CALL_BACK";
    public static final String REPORT_PAGE_ONE = "REPORT_PAGE_ONE";
    public static final String REPORT_PAGE_TWO = "REPORT_PAGE_TWO";
    public static final String REPORT_PAGE_THREE = "REPORT_PAGE_THREE";
    public static final String REPORT_PAGE_FOUR = "REPORT_PAGE_FOUR";

    // Elders and signing
    public static final String GET_CONDITION = "GET_CONDITION";
    public static final String PATIENT_LIST = "PATIENT_LIST";
    public static final String PATIENT_DETAIL = "PATIENT_DETAIL";
    public static final String UPDATE_DISEASE = "UPDATE_DISEASE";
    public static final String UPDATE_OLDER_WEIGHT = "UPDATE_OLDER_WEIGHT";
    public static final String GET_PATIENT = "GET_PATIENT";
    public static final String ADD_PATIENT = "ADD_PATIENT";
    public static final String DELETE_PATIENT = "DELETE_PATIENT";
    public static final String GET_SEARCH_FRIEND_LIST = "GET_SEARCH_FRIEND_LIST";
    public static final String ONLINE_GET = "ONLINE_GET";

    // Self-care assessment
    public static final String GET_ASSESSMENT = "GET_ASSESSMENT";
    public static final String ADD_ASSESSMENT = "ADD_ASSESSMENT";

    // Health data
    public static final String GET_HEALTH_DATA = "GET_HEALTH_DATA";
    public static final String GET_HEALTHDATA_LINE = "GET_HEALTHDATA_LINE";
    public static final String GET_DETECT_HEALTHDATA = "GET_DETECT_HEALTHDATA";
    public static final String GET_YIHUI_SLEEP_BREATH = "GET_YIHUI_SLEEP_BREATH";
    public static final String GET_YIHUI_SLEEP_HEART = "GET_YIHUI_SLEEP_HEART";
    public static final String GET_YIHUI_SLEEP_MOVE = "GET_YIHUI_SLEEP_MOVE";
    public static final String GET_YIHUI_SLEEP_QUALITY = "GET_YIHUI_SLEEP_QUALITY";

    // Follow-up visits
    public static final String FOLLOW_GET = "FOLLOW_GET";
    public static final String FOLLOW_ADD = "FOLLOW_ADD";
    public static final String GET_VISIT_DETAIL = "GET_VISIT_DETAIL";
    public static final String UPDATE_VISIT_DETAIL = "UPDATE_VISIT_DETAIL";
    public static final String COMPLETE_VISIT = "COMPLETE_VISIT";
    public static final String IGNORE_VISIT = "IGNORE_VISIT";
    public static final String ADD_ONCE_VISIT = "ADD_ONCE_VISIT";
    public static final String UPDATE_ONCE_VISIT = "UPDATE_ONCE_VISIT";
    public static final String GET_VISIT_SEARCH = "GET_VISIT_SEARCH";

    // Calls
    public static final String AGORA_LOGIN = "AGORA_LOGIN";
    public static final String GET_CHANNEL_ID = "GET_CHANNEL_ID";
    public static final String GET_CHANNELKEY = "GET_CHANNELKEY";
    public static final String CALL_GET = "CALL_GET";
    public static final String ADD_CALL_RECORD = "ADD_CALL_RECORD";

    private Constant() {
    }

    private static String baseUrl() {
        String url = System.getProperty("doctor.base_url", "http://localhost:8086/");
        return url.endsWith("/") ? url : url + "/";
    }
}
