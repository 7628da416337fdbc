// Stand-in for the WeChat SDK (not to be had here): text to share.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {
	public String text;
}
