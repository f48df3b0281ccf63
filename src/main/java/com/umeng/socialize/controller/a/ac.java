package com.umeng.socialize.controller.a;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ac extends ai {
    private final Context d;
    private final b c_3;
    final c a;
    private final SocializeListeners.SocializeClientListener b;

    ac(c mController, SocializeListeners.SocializeClientListener mListener, b requester, Context context) {
        this.a = mController;
        this.b = mListener;
        this.c_3 = requester;
        this.d = context;
    }

    @Override
    protected void a(Object o) {
        a((Integer) o);
    }

    @Override
    protected Object c() {
        return b();
    }

    /**
     * The listener may be null here; it is checked before both onStart and onComplete.
     */
    @Override
    protected void a() {
        super.a();

        if (this.b != null) this.b.onStart();
    }

    protected Integer b() {
        return this.c_3.d(d);
    }

	/**
	 * A result other than 200 goes to access$1300 first. A null result throws when unboxed.
	 */
	protected void a(Integer integer) {
		super.a(integer);

		if (200 != integer) {
			c.access$1300(this.a, null, integer);
		}

		if (this.b != null) {
			this.b.onComplete(integer, this.a.a);
		}
	}
}
