// Stand-in for the Umeng social SDK (com.umeng.socialize, not served by any registry): nothing is
// shared or authorised here. Only passed through listener signatures; the stand-in passes null.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
