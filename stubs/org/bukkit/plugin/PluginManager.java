// Stand-in for the Minecraft server (stubs/, not the real API): the listeners' event handlers, called
// in registration order, and the permissions that plugin.yml gives by default.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Object[]> handlers = new ArrayList<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();

    /** Each @EventHandler method of the listener, in the order of their names. */
    public void registerEvents(Listener listener, Plugin plugin) {
        Method[] methods = listener.getClass().getDeclaredMethods();
        // Bukkit orders handlers by priority, not by method name.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    /** Hands the event to each handler whose parameter is its class; a handler's failure is reported. */
    public void callEvent(Event event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0] != event.getClass()) {
                continue;
            }
            try {
                method.invoke(handler[0], event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
                Bukkit.getServer().print("console: could not pass " + event.getClass().getSimpleName() + " to "
                        + handler[0].getClass().getSimpleName() + "." + method.getName() + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** byDefault is plugin.yml's default: true, false or op. */
    public void addPermission(String name, Object byDefault) {
        permissionDefaults.put(name, byDefault);
    }

    public boolean hasByDefault(String name) {
        // A "not op" default is never granted here; Bukkit gives it to non-ops.
        return Boolean.TRUE.equals(permissionDefaults.get(name));
    }
}
