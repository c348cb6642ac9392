// Stand-in for Forge 47: an event bus calling each listener whose parameter type takes the event.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    /** A listener and the event type it takes; null where a lambda hides it. */
    private record Listener(Class<?> type, Consumer<Event> call) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** A class's static @SubscribeEvent methods, or an object's instance ones. */
    @Override
    public void register(Object target) {
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        Object instance = target instanceof Class<?> ? null : target;
        for (Method m : type.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != (instance == null)) continue;
            listeners.add(new Listener(m.getParameterTypes()[0], event -> {
                try {
                    m.invoke(instance, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener(null, (Consumer<Event>) listener));
    }

    /** Calls each listener that takes the event; true when the event ends cancelled. */
    @Override
    public boolean post(Event event) {
        // Unlike Forge, listeners still run after cancelling; Forge skips those not marked to
        // receive cancelled events.
        for (Listener l : listeners) {
            if (l.type() != null && !l.type().isInstance(event)) continue;
            try {
                l.call().accept(event);
            } catch (ClassCastException e) {
                // A lambda's event type is unknown until it is called: one that takes another type
                // fails at once to cast this event.
                String message = String.valueOf(e.getMessage());
                if (l.type() != null || !message.startsWith("class " + event.getClass().getName() + " ")) throw e;
            }
        }
        return event.isCanceled();
    }
}
