// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// marker for lifecycle observers (methods marked @OnLifecycleEvent or a generated _LifecycleAdapter).
package android.arch.lifecycle;

public interface LifecycleObserver {
}
