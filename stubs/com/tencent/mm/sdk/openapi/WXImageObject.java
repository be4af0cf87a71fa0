/*
 * Stand-in for the old WeChat SDK (not served by any registry; it never reaches a network): an image to share, by its file.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject {
	public String imagePath;

	public void setImagePath(String path) {
		this.imagePath = path;
	}
}
