// Stand-in for the Meitu Meipai SDK's MeipaiMessage (com.meitu.meipaimv.sdk.modelmsg).
package com.meitu.meipaimv.sdk.modelmsg;

public class MeipaiMessage {
    private MeipaiVideoObject mediaObject;

    public void setMediaObject(MeipaiVideoObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public MeipaiVideoObject getMediaObject() {
        return mediaObject;
    }
}
