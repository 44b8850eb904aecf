/*
 * Keeps a list of listeners per event type and calls them when sendType fires that type: on the
 * sender's thread if that is the main thread, otherwise through a post to it. The map is guarded
 * by the instance lock, while the listeners themselves are called outside it.
 */
package com.lantarel.qiyu.biz;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own event bus between screens, apart from EventBus. Listeners register per type and
 * are called on the main thread.
 */
public class EventCenter {

    public enum EventType {
        //回到首页
        EVT_TOHOME,
        EVT_LOGIN,
        EVT_LOGOUT,
        //相册有变化
        EVT_DOXC,
        EVT_ADDFRIEND
    }

    public static class HcbEvent {
        public EventType type;

        public HcbEvent(EventType type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(HcbEvent event);
    }

    /**
     * Keyed by type; a type that was never registered has no entry, and a list emptied by
     * unregistEvent stays in the map.
     */
    private final Map<EventType, List<EventListener>> listeners = new EnumMap<>(EventType.class);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public synchronized void registEvent(EventListener listener, EventType type) {
        List<EventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        // Registering the same listener twice for a type adds it once, so it is called once per
        // event.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregistEvent(EventListener listener, EventType type) {
        List<EventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * From the main thread the listeners run before sendType returns; from another thread sendType
     * returns at once.
     */
    public void sendType(EventType type) {
        final HcbEvent event = new HcbEvent(type);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            handler.post(() -> dispatch(event));
        }
    }

    /**
     * Drops every listener.
     */
    public synchronized void clear() {
        // Events already posted still run after this, but find no listeners.
        listeners.clear();
    }

    private void dispatch(HcbEvent event) {
        // A copy: a listener may register, unregister or close its screen while it is called.
        List<EventListener> copy;
        synchronized (this) {
            List<EventListener> list = listeners.get(event.type);
            if (list == null) {
                return;
            }
            copy = new ArrayList<>(list);
        }
        for (EventListener listener : copy) {
            listener.onEvent(event);
        }
    }
}
