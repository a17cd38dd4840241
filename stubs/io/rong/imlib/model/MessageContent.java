// Stand-in for RongCloud IMLib 2.x MessageContent (io.rong.imlib.model): the base of a message's
// content types.
package io.rong.imlib.model;

public abstract class MessageContent {
}
