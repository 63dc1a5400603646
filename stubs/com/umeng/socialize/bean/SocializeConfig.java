// Stand-in for the Umeng social SDK (com.umeng.socialize, not served by any registry): nothing is
// shared or authorised here. It keeps no SSO handlers: none here starts an
// activity for a result, so none claims a request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
