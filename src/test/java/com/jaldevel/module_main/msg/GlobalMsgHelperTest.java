/*
 * Checks delivery of local messages by action through the shared GlobalMsgHelper: a delayed send
 * from another thread arrives on the main thread after exactly its delay, nothing arrives after
 * unRegister, and an immediate send on the current thread reaches every registration.
 */
package com.jaldevel.module_main.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlobalMsgHelperTest {

    @Test
    public void deliversOnTheMainThreadAfterTheDelayAndNotAfterUnRegister() throws Exception {
        List<String> got = new ArrayList<>();
        // Records the value of k and whether the listener ran on the main looper.
        OnMsgReceiveListener listener = msg -> got.add(msg.get("k") + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " elsewhere"));
        GlobalMsgHelper helper = GlobalMsgHelper.get();
        helper.register("act", listener);
        Thread sender = new Thread(() -> helper.sendLocalMsg(new LocalMsg("act").put("k", "v"), 500, true));
        sender.start();
        // Joining first makes sure the delayed message is queued before the looper is advanced.
        sender.join();
        // At 499 ms of the 500 ms delay nothing has arrived; one more millisecond delivers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(0, got.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("v on main"), got);

        helper.unRegister("act", listener);
        helper.sendLocalMsg(new LocalMsg("act").put("k", "late"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());

        // Delivered on the sender's thread, a listener that unregisters itself leaves the others theirs.
        OnMsgReceiveListener once = new OnMsgReceiveListener() {
            public void onReceive(LocalMsg msg) {
                got.add("once");
                helper.unRegister("now", this);
            }
        };
        helper.register("now", once);
        helper.register("now", listener);
        // Registered twice, this listener receives the message twice, as the expected list shows.
        helper.register("now", listener);
        // Under Robolectric the test thread is the main looper thread, so these deliveries also
        // read "on main".
        helper.sendLocalMsg(new LocalMsg("now").put("k", "w"), 0, false);
        assertEquals(Arrays.asList("v on main", "once", "w on main", "w on main"), got);
    }
}
