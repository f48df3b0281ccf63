/*
 * Follows the same flow as ab, except the Integer comes from the requester's d(context). Both
 * listener calls are null-checked, so the listener may be null. c() supplies the value via b(),
 * and a(Object) casts it back. a() runs the superclass hook before onStart. A result other than
 * 200 goes to c.access$1300 before onComplete.
 */
package com.umeng.socialize.controller.a;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ac extends ai {
    private final Context context;
    private final b requester;
    final c a;
    private final SocializeListeners.SocializeClientListener listener;

    ac(c mController, SocializeListeners.SocializeClientListener mListener, b requester, Context context) {
        this.a = mController;
        this.listener = mListener;
        this.requester = requester;
        this.context = context;
    }

    @Override
    protected void a(Object o) {
        // The cast matches the Integer that c() returns through b().
        a((Integer) o);
    }

    @Override
    protected Object c() {
        return b();
    }

    @Override
    protected void a() {
        super.a();

        if (this.listener != null) this.listener.onStart();
    }

    protected Integer b() {
        return this.requester.d(context);
    }

	protected void a(Integer integer) {
		super.a(integer);

		if (200 != integer) {
			c.access$1300(this.a, null, integer);
		}

		if (this.listener != null) {
			this.listener.onComplete(integer, this.a.a);
		}
	}
}
