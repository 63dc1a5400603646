// Stand-in for Umeng push (com.umeng.message, not served by any registry): told when push has been
// switched off.
package com.umeng.message;

public interface IUmengUnregisterCallback {

    void onUnregistered(String registrationId);
}
