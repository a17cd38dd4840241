package cn.dorbevik.toshow.model.message;

import io.rong.imlib.model.MessageContent;

/**
 * The IM message type "RC:TSUser", registered with the IM client so that it knows the type. The
 * chat screen reads such messages from the server's chat history (PrivateMessage).
 */
public class UserMessage extends MessageContent {
}
