// Stand-in for the Umeng social SDK (com.umeng.socialize, not served by any registry): nothing is
// shared or authorised here.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
