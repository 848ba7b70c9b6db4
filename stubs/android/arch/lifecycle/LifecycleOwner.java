// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// anything that has a Lifecycle (activities, fragments).
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
