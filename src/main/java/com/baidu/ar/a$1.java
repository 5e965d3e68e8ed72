/*
 * Handler that drives a self-repeating render loop on the given Looper: each message 1001
 * schedules the next one 33 ms later, about 30 per second, then renders the outer object's b and
 * requests a render from d.
 */
package com.baidu.ar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class a$1 extends Handler {
    final /* synthetic */ a_2 g;

    a$1(a_2 outer, Looper looper) {
        super(looper);
        this.g = outer;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what != 1001) {
        } else {
            if(this.g.mHandler != null) {
                // Clearing queued 1001 messages first keeps at most one pending, so extra sends do
                // not stack loops.
                this.g.mHandler.removeMessages(1001);
                Message msg1 = new Message();
                msg1.what = 1001;
                this.g.mHandler.sendMessageDelayed(msg1, 33);
            }

            if(this.g.b != null) {
                this.g.b.render();
            }

            if(this.g.d != null) {
                this.g.d.requestRender();
            }
        }
    }
}
