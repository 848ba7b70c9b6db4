// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// an observable value. An observer added with observe(owner, o) hears each new value while the owner is
// at least STARTED, and on becoming STARTED hears a value it has not had yet; it goes once the owner is
// DESTROYED. postValue may be called from any thread: the value is set on the main thread.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public abstract class LiveData<T> {
    private final ArrayList<Listener> listeners = new ArrayList<Listener>();
    private T value;
    private int version; // how many values were set

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        Listener l = new Listener(owner, observer);
        listeners.add(l);
        owner.getLifecycle().addObserver(l);
    }

    protected void postValue(final T value) {
        // Every posted value is delivered here. The library delivers only the last value posted
        // before its pending task runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                LiveData.this.value = value;
                version++;
                for (Listener l : new ArrayList<Listener>(listeners)) l.update();
            }
        });
    }

    // One observer and the owner whose lifecycle it follows.
    private class Listener implements LifecycleRegistry.GenericObserver {
        final LifecycleOwner owner;
        final Observer<T> observer;
        int seen; // the version it last heard

        Listener(LifecycleOwner owner, Observer<T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        // Hands over a value not heard yet, if the owner is started and this listener still wanted.
        void update() {
            if (seen == version || !listeners.contains(this)) return;
            if (!owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
            seen = version;
            observer.onChanged(value);
        }

        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) listeners.remove(this);
            else update();
        }
    }
}
