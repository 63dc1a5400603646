// Stand-in for the Umeng social SDK (com.umeng.socialize, not served by any registry): nothing is
// shared or authorised here. The platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, TENCENT, QZONE, WEIXIN, WEIXIN_CIRCLE
}
