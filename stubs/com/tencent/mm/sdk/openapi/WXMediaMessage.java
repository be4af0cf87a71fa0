/*
 * Stand-in for the old WeChat SDK (not served by any registry; it never reaches a network): a message to share.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public WXImageObject mediaObject;
	public byte[] thumbData;
}
