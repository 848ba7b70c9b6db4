// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// the Lifecycle an owner drives with handleLifecycleEvent. Each observer keeps its own state and is
// stepped one event at a time to the owner's (a late observer is brought up to it). Observers are called
// through their <Class>_LifecycleAdapter when that class exists, else through @OnLifecycleEvent methods.
package android.arch.lifecycle;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {
    // Observers inside this library (LiveData) that take every event as it is.
    interface GenericObserver extends LifecycleObserver {
        void onStateChanged(LifecycleOwner source, Event event);
    }

    // State after each event (in Event order), and the events that leave each state (in State order).
    private static final State[] AFTER = {State.CREATED, State.STARTED, State.RESUMED, State.STARTED, State.CREATED, State.DESTROYED};
    private static final Event[] UP = {Event.ON_CREATE, Event.ON_CREATE, Event.ON_START, Event.ON_RESUME, null};
    private static final Event[] DOWN = {null, null, Event.ON_DESTROY, Event.ON_STOP, Event.ON_PAUSE};

    private final LinkedHashMap<LifecycleObserver, Entry> observers = new LinkedHashMap<LifecycleObserver, Entry>();
    private final LifecycleOwner owner;
    private State state = State.INITIALIZED;
    private boolean syncing;

    public LifecycleRegistry(LifecycleOwner owner) { this.owner = owner; }

    public void handleLifecycleEvent(Event event) { markState(AFTER[event.ordinal()]); }

    public void markState(State next) {
        state = next;
        sync();
    }

    @Override
    public State getCurrentState() { return state; }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) return;
        observers.put(observer, new Entry(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED));
        sync();
    }

    @Override
    public void removeObserver(LifecycleObserver observer) { observers.remove(observer); }

    // Moves every observer to the current state; going down runs from the newest observer to the oldest.
    private void sync() {
        if (syncing) return; // the running pass picks the change up
        syncing = true;
        try {
            for (boolean again = true; again; ) {
                again = false;
                List<Entry> list = new ArrayList<Entry>(observers.values());
                Collections.reverse(list);
                for (int pass = 0; pass < 2; pass++) {
                    if (pass == 1) Collections.reverse(list);
                    for (Entry e : list) {
                        while (observers.get(e.observer) == e && (pass == 0 ? e.state.compareTo(state) > 0 : e.state.compareTo(state) < 0)) {
                            e.dispatch(owner, pass == 0 ? DOWN[e.state.ordinal()] : UP[e.state.ordinal()]);
                            again = true;
                        }
                    }
                }
            }
        } finally {
            syncing = false;
        }
    }

    // One observer with its state and the way to call it.
    private static final class Entry {
        final LifecycleObserver observer;
        State state;
        private GeneratedAdapter adapter;
        private final List<Method> methods = new ArrayList<Method>();

        Entry(LifecycleObserver observer, State state) {
            this.observer = observer;
            this.state = state;
            if (observer instanceof GenericObserver || (adapter = findAdapter(observer)) != null) return;
            for (Class<?> c = observer.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (!m.isAnnotationPresent(OnLifecycleEvent.class) || m.isBridge()) continue;
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }

        void dispatch(LifecycleOwner owner, Event event) {
            state = AFTER[event.ordinal()];
            if (observer instanceof GenericObserver) {
                ((GenericObserver) observer).onStateChanged(owner, event);
            } else if (adapter != null) {
                MethodCallsLogger logger = new MethodCallsLogger();
                adapter.callMethods(owner, event, false, logger);
                adapter.callMethods(owner, event, true, logger);
            } else {
                for (int pass = 0; pass < 2; pass++) for (Method m : methods) {
                    if (m.getAnnotation(OnLifecycleEvent.class).value() != (pass == 0 ? event : Event.ON_ANY)) continue;
                    int n = m.getParameterTypes().length;
                    try {
                        m.invoke(observer, n == 0 ? new Object[0] : n == 1 ? new Object[]{owner} : new Object[]{owner, event});
                    } catch (InvocationTargetException e) {
                        Throwable t = e.getCause();
                        if (t instanceof Error) throw (Error) t;
                        throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        // com.x.Outer$Inner -> com.x.Outer_Inner_LifecycleAdapter, made with the observer.
        private static GeneratedAdapter findAdapter(Object observer) {
            Class<?> c = observer.getClass();
            Package p = c.getPackage();
            String pkg = p == null || p.getName().isEmpty() ? "" : p.getName() + ".";
            String name = pkg + c.getName().substring(pkg.length()).replace('$', '_') + "_LifecycleAdapter";
            try {
                for (Constructor<?> k : Class.forName(name, true, c.getClassLoader()).getDeclaredConstructors()) {
                    if (k.getParameterTypes().length == 1 && k.getParameterTypes()[0].isInstance(observer)) {
                        k.setAccessible(true);
                        return (GeneratedAdapter) k.newInstance(observer);
                    }
                }
                return null;
            } catch (ClassNotFoundException e) {
                return null;
            } catch (Exception e) {
                throw new RuntimeException("Failed to create " + name, e);
            }
        }
    }
}
