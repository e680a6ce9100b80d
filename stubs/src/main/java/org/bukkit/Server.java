// Stand-in for Bukkit's Server: the online players, the event handlers and the async scheduler.
package org.bukkit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.bukkit.entity.Player;

public class Server {

    public final Map<String, Player> players = new ConcurrentHashMap<>();
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(4);
    private final List<Map.Entry<Object, Method>> handlers = new CopyOnWriteArrayList<>();

    public void registerEvents(Object listener, Class<? extends Annotation> handlerType) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(handlerType) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    public void callEvent(Object event) {
        for (Map.Entry<Object, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (ReflectiveOperationException ex) {
                // A handler's exception ends the event here and reaches the caller, unlike Bukkit,
                // which logs it and still calls the remaining handlers.
                throw new IllegalStateException(ex.getCause());
            }
        }
    }
}
