// Stand-in for Forge 47's event bus: the bus implementation, dispatching by event type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class BusBuilder {
    /**
     * Returns a ready bus, whereas Forge's builder() returns a BusBuilder whose build() makes one.
     */
    public static IEventBus builder() {
        return new Bus();
    }

    private static final class Bus implements IEventBus {
        private record Listener(Class<?> type, Consumer<Event> call) {}

        private final List<Listener> listeners = new CopyOnWriteArrayList<>();

        @Override
        public void register(Object target) {
            boolean isClass = target instanceof Class<?>;
            Class<?> cls = isClass ? (Class<?>) target : target.getClass();
            for (Method m : cls.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1) continue;
                if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
                Class<?> type = m.getParameterTypes()[0];
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                listeners.add(new Listener(type, e -> {
                    try {
                        m.invoke(receiver, e);
                    } catch (ReflectiveOperationException ex) {
                        Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                        if (cause instanceof RuntimeException re) throw re;
                        if (cause instanceof Error er) throw er;
                        throw new RuntimeException(cause);
                    }
                }));
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Consumer<T> consumer) {
            Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
            listeners.add(new Listener(type, e -> ((Consumer<Event>) consumer).accept(e)));
        }

        @Override
        public boolean post(Event event) {
            for (Listener l : listeners) {
                if (l.type().isInstance(event)) l.call().accept(event);
            }
            return false;
        }
    }
}
