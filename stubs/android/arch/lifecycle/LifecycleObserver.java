// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// marker for lifecycle observers (the app's are called through their generated _LifecycleAdapter).
package android.arch.lifecycle;

public interface LifecycleObserver {
}
