// Stand-in for Umeng social (share and Sina SSO); not the real SDK.
// What one service holds: its token, the share in hand, the shares posted and the last error code.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

public class SocializeEntity {

	public final String descriptor;
	public UMToken token;
	public String shareContent;
	public byte[] shareImage;
	public final List<String> posted = new ArrayList<String>();
	public int lastError;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}
