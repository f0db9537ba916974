// Stands in for Polyv's PolyvChatDomain: the chat server a live channel uses.
package com.easefun.polyv.businesssdk.model.chat;

public class PolyvChatDomain {
}
