/*
 * Provides a process-wide publish/subscribe bus. Listeners register under an action string, and
 * sending a LocalMsg delivers it to every listener registered for that action. Delivery either
 * goes through a main-looper Handler, which is asynchronous even with zero delay, or runs on the
 * sending side, immediately or later on a Timer thread. All callers share the listener map through
 * the lazily created singleton.
 */
package com.jaldevel.module_main.msg;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalMsgHelper {

    private static GlobalMsgHelper instance;

    private Handler mHandler;

    /**
     * Maps each action to its listeners in registration order; a listener added twice is called
     * twice. Each list is copied on write, so a delivery goes on over the listeners it started
     * with while one of them registers or unregisters.
     */
    private ConcurrentHashMap<String, List<OnMsgReceiveListener>> listeners;

    public static GlobalMsgHelper get() {
        if (instance == null) {
            synchronized (GlobalMsgHelper.class) {
                if (instance == null) {
                    instance = new GlobalMsgHelper();
                }
            }
        }
        return instance;
    }

    private GlobalMsgHelper() {
        mHandler = new Handler(Looper.getMainLooper());
        listeners = new ConcurrentHashMap<>();
    }

    public synchronized void register(String action, OnMsgReceiveListener listener) {
        if (listeners.containsKey(action)) {
            List<OnMsgReceiveListener> onMsgReceiveListeners = listeners.get(action);
            if (onMsgReceiveListeners != null) {
                onMsgReceiveListeners.add(listener);
            }
        } else {
            List<OnMsgReceiveListener> registers = new CopyOnWriteArrayList<>();
            registers.add(listener);
            listeners.put(action, registers);
        }
    }

    public synchronized void unRegister(String action, OnMsgReceiveListener listener) {
        if (!listeners.containsKey(action)) {
            return;
        }
        List<OnMsgReceiveListener> receiverSet = listeners.get(action);
        if (receiverSet != null) {
            receiverSet.remove(listener);
        }
        // keep the action while other listeners are still registered
        if (receiverSet == null || receiverSet.isEmpty()) {
            listeners.remove(action);
        }
    }

    public void sendLocalMsg(LocalMsg msg) {
        // Defaults to immediate delivery posted to the main thread.
        sendLocalMsg(msg, 0, true);
    }

    public void sendLocalMsg(final LocalMsg msg, final long delay, boolean sendOnMain) {
        // When nothing is registered for the action, the message is dropped and only logged.
        List<OnMsgReceiveListener> receiver = listeners.get(msg.getAction());
        if (receiver != null) {
            Iterator<OnMsgReceiveListener> iterator = receiver.iterator();
            while (iterator.hasNext()) {
                final OnMsgReceiveListener next = iterator.next();
                if (sendOnMain) {
                    sendMsgOnMain(msg, delay, next);
                } else {
                    sendMsgOnCurrent(msg, delay, next);
                }
            }
        } else {
            LogUtils.e("no register receiver in List");
        }
    }

    private void sendMsgOnMain(final LocalMsg msg, long delay, final OnMsgReceiveListener next) {
        // Because the call is posted even with zero delay, onReceive runs after the current
        // main-thread work finishes, never inside sendLocalMsg.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                next.onReceive(msg);
            }
        }, delay);
    }

    private void sendMsgOnCurrent(final LocalMsg msg, long delay, final OnMsgReceiveListener next) {
        // Zero delay calls the listener synchronously on the caller's thread. Any other delay
        // creates a new Timer per listener, which runs it on that timer's background thread and
        // then ends that thread.
        if (delay == 0) {
            next.onReceive(msg);
        } else {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    next.onReceive(msg);
                    timer.cancel();
                }
            }, delay);
        }
    }
}
