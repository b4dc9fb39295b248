// Stand-in for the Umeng push SDK (no vendor code): the result of PushAgent.register.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String error, String description);
}
