/*
 * Delivers each event to every matching public onEvent method of the registered subscribers, on
 * the thread that posts. Subscribers are added and removed as objects, and post finds their
 * handlers by reflection on each call.
 */
package cn.jpush.im.android.eventbus;

import cn.jpush.im.android.message.Logger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each posted event to every registered subscriber's onEvent method that accepts it, on the posting thread. */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    /**
     * Copy-on-write lets a subscriber register or unregister during a post without breaking the
     * loop; that post keeps iterating the snapshot taken when it began.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() { return DEFAULT; }

    public void register(Object subscriber) { subscribers.add(subscriber); }

    public void unregister(Object subscriber) { subscribers.remove(subscriber); }

    public void post(Object event) {
        for (Object s : subscribers) {
            // getMethods returns public methods only, inherited ones included, so a non-public
            // onEvent is never found.
            for (Method m : s.getClass().getMethods()) {
                // isInstance lets a handler that takes a supertype receive its subtypes; a
                // subscriber with several matching overloads has each of them called.
                if (m.getName().equals("onEvent") && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.setAccessible(true);
                        m.invoke(s, event);
                    } catch (ReflectiveOperationException e) {
                        // A failing handler is logged and skipped, and the remaining handlers and
                        // subscribers still get the event.
                        Logger.errorWithCause("EventBus", "subscriber failed on " + event, e);
                    }
                }
            }
        }
    }
}
