// Stand-in for RongCloud IMLib 2.x TextMessage (io.rong.message): a text message's content.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }
}
