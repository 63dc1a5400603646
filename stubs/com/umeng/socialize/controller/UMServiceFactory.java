// Stand-in for the Umeng social SDK (com.umeng.socialize, not served by any registry): nothing is
// shared or authorised here.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
