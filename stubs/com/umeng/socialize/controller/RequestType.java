// Stand-in for Umeng social (share and Sina SSO); not the real SDK.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
