// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// the Lifecycle an owner drives with handleLifecycleEvent. Each observer keeps its own state and is
// stepped one event at a time to the owner's (a late observer is brought up to it).
package android.arch.lifecycle;

import java.lang.reflect.Constructor;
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

    public void handleLifecycleEvent(Event event) {
        state = AFTER[event.ordinal()];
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
                        while (pass == 0 ? e.state.compareTo(state) > 0 : e.state.compareTo(state) < 0) {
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

    // One observer with its state and the way to call it: LiveData's directly, the app's through the
    // <Class>_LifecycleAdapter generated for it.
    private static final class Entry {
        final LifecycleObserver observer;
        State state;
        private GeneratedAdapter adapter;

        Entry(LifecycleObserver observer, State state) {
            this.observer = observer;
            this.state = state;
            if (observer instanceof GenericObserver) return;
            Class<?> c = observer.getClass();
            try {
                Constructor<?> k = Class.forName(c.getName().replace('$', '_') + "_LifecycleAdapter", true, c.getClassLoader())
                        .getDeclaredConstructor(c);
                k.setAccessible(true);
                adapter = (GeneratedAdapter) k.newInstance(observer);
            } catch (Exception e) {
                // The library falls back to calling @OnLifecycleEvent methods by reflection, but
                // this stub throws when no generated adapter exists.
                throw new IllegalArgumentException("No lifecycle adapter for " + c.getName(), e);
            }
        }

        void dispatch(LifecycleOwner owner, Event event) {
            state = AFTER[event.ordinal()];
            if (adapter == null) {
                ((GenericObserver) observer).onStateChanged(owner, event);
                return;
            }
            MethodCallsLogger logger = new MethodCallsLogger();
            adapter.callMethods(owner, event, false, logger);
            adapter.callMethods(owner, event, true, logger);
        }
    }
}
