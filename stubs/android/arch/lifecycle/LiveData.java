// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// an observable value. observe(owner, o) delivers while the owner is at least STARTED (the latest value
// on becoming active) and drops the observer when the owner is DESTROYED; observeForever always delivers.
// setValue runs on the main thread; postValue hands the value to the main looper.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final Object dataLock = new Object();
    private final LinkedHashMap<Observer<T>, Wrapper> observers = new LinkedHashMap<Observer<T>, Wrapper>();
    private volatile Object data = NOT_SET, pendingData = NOT_SET;
    private int version = -1;
    private boolean dispatching, dispatchInvalidated;

    private final Runnable postValueRunnable = new Runnable() {
        @SuppressWarnings("unchecked")
        public void run() {
            Object value;
            synchronized (dataLock) {
                value = pendingData;
                pendingData = NOT_SET;
            }
            setValue((T) value);
        }
    };

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        Wrapper existing = observers.get(observer);
        if (existing != null && existing.owner != owner) throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
        if (existing != null) return;
        Wrapper wrapper = new Wrapper(owner, observer);
        observers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void observeForever(Observer<T> observer) {
        Wrapper existing = observers.get(observer);
        if (existing != null && existing.owner != null) throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
        if (existing != null) return;
        Wrapper wrapper = new Wrapper(null, observer);
        observers.put(observer, wrapper);
        wrapper.activeStateChanged(true);
    }

    public void removeObserver(Observer<T> observer) {
        Wrapper removed = observers.remove(observer);
        if (removed == null) return;
        if (removed.owner != null) removed.owner.getLifecycle().removeObserver(removed);
        removed.activeStateChanged(false);
    }

    public void removeObservers(LifecycleOwner owner) {
        for (Wrapper w : new ArrayList<Wrapper>(observers.values())) if (w.owner == owner) removeObserver(w.observer);
    }

    protected void postValue(T value) {
        boolean postTask;
        synchronized (dataLock) {
            postTask = pendingData == NOT_SET;
            pendingData = value;
        }
        if (postTask) new Handler(Looper.getMainLooper()).post(postValueRunnable);
    }

    protected void setValue(T value) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Cannot invoke setValue on a background thread");
        version++;
        data = value;
        dispatchingValue(null);
    }

    @SuppressWarnings("unchecked")
    public T getValue() { return data == NOT_SET ? null : (T) data; }

    public boolean hasObservers() { return !observers.isEmpty(); }

    @SuppressWarnings("unchecked")
    private void considerNotify(Wrapper w) {
        if (!w.active) return;
        if (!w.shouldBeActive()) {
            w.activeStateChanged(false);
            return;
        }
        if (w.lastVersion >= version) return;
        w.lastVersion = version;
        w.observer.onChanged((T) data);
    }

    // Delivers to one observer, or to all; a new value during delivery starts the round again.
    private void dispatchingValue(Wrapper initiator) {
        if (dispatching) {
            dispatchInvalidated = true;
            return;
        }
        dispatching = true;
        do {
            dispatchInvalidated = false;
            if (initiator != null) {
                considerNotify(initiator);
                initiator = null;
            } else {
                for (Wrapper w : new ArrayList<Wrapper>(observers.values())) {
                    if (observers.get(w.observer) == w) considerNotify(w);
                    if (dispatchInvalidated) break;
                }
            }
        } while (dispatchInvalidated);
        dispatching = false;
    }

    // An observer, bound to an owner's lifecycle (owner != null) or forever.
    private class Wrapper implements LifecycleRegistry.GenericObserver {
        final LifecycleOwner owner;
        final Observer<T> observer;
        boolean active;
        int lastVersion = -1;

        Wrapper(LifecycleOwner owner, Observer<T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        boolean shouldBeActive() {
            return owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) removeObserver(observer);
            else activeStateChanged(shouldBeActive());
        }

        void activeStateChanged(boolean newActive) {
            if (newActive == active) return;
            active = newActive;
            if (active) dispatchingValue(this);
        }
    }
}
