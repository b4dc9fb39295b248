package cn.alralin.doctor_mobile.model.bean;

/**
 * The JSON "extra" sent with a call invitation or refusal, and read from the peer's invitation.
 * Keys: name (caller's name), type ("busy" / "reject"), userType ("doctor"), url (caller's
 * avatar).
 */
public class AgoraExtraBean {

    private String name;
    private String type;
    private String userType;
    private String url;

    public AgoraExtraBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUrl() {
        return url;
    }
}
