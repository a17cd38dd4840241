// Stand-in for UMeng share's ShareContent (com.umeng.socialize): what a share carries.
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
    public UMImage mMedia;
    public String mText;
    public String mTitle;
    public String mTargetUrl;
}
