// Stand-in for UMeng share's ShareContent (com.umeng.socialize): what a share carries.
package com.umeng.socialize;

import com.umeng.socialize.media.j;

public class ShareContent {
    public j mMedia;
    public String mText;
    public String mTitle;
    public String mTargetUrl;
}
