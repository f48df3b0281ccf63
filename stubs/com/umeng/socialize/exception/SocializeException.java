// Stand-in for Umeng social (share and Sina SSO); not the real SDK.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {

	private static final long serialVersionUID = 1L;
}
