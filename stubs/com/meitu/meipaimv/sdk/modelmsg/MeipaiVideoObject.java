// Stand-in for the Meitu Meipai SDK's MeipaiVideoObject (com.meitu.meipaimv.sdk.modelmsg).
package com.meitu.meipaimv.sdk.modelmsg;

public class MeipaiVideoObject {
    public String videoPath;
}
