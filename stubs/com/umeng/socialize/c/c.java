// Stand-in for UMeng share's SHARE_MEDIA under the machine-made name the app also uses
// (com.umeng.socialize.c.c); its constants match com.umeng.socialize.bean.SHARE_MEDIA by name.
package com.umeng.socialize.c;

public enum c {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
