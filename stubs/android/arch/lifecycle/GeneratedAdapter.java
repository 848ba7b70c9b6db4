// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// the interface of the <Observer>_LifecycleAdapter classes that route events to an observer's methods.
package android.arch.lifecycle;

public interface GeneratedAdapter {
    void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger);
}
