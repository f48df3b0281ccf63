// Stand-in for Umeng social (share and Sina SSO); not the real SDK.
// A background task: a() on the caller's thread, c() on a worker, a(result) on the main thread.
package com.umeng.socialize.controller.a;

import android.os.Handler;
import android.os.Looper;

abstract class ai {

	protected void a() {
	}

	protected abstract Object c();

	protected void a(Object result) {
	}

	public void execute() {
		a();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final Object result = c();
				main.post(new Runnable() {
					public void run() {
						a(result);
					}
				});
			}
		}).start();
	}
}
