/*
 * Wires the controller's a(context, queueToken) into the hooks inherited from ai. c() returns that
 * Integer through b(), and a(Object) casts it back and handles it. a() runs the superclass hook,
 * then the listener's onStart. Any result other than 200 goes to c.access$1300 with a null
 * argument, and then onComplete gets the value and the controller's a field.
 */
package com.umeng.socialize.controller.a;

import android.content.Context;

import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ab extends ai {
    private final Context context;
    private final UMToken queueToken;
    final c a;
    private final SocializeListeners.SocializeClientListener listener;

    ab(c mController, SocializeListeners.SocializeClientListener mListener, Context context, UMToken mQueueToken) {
        this.a = mController;
        this.listener = mListener;
        this.context = context;
        this.queueToken = mQueueToken;
    }

    @Override
    protected void a(Object o) {
        // The cast holds because c() here always returns the Integer from b().
        a((Integer) o);
    }

    @Override
    protected Object c() {
        return b();
    }

    @Override
    protected void a() {
        super.a();
        this.listener.onStart();
    }

    protected Integer b() {
        return a.a(this.context, this.queueToken);
    }

	protected void a(Integer integer) {
		super.a(integer);

		if (200 != integer) {
			c.access$1300(this.a, null, integer);
		}

		this.listener.onComplete(integer, this.a.a);
	}
}
