// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// marks an observer method to call on an event (the observer's _LifecycleAdapter does the calling).
package android.arch.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Not kept at run time, unlike the library's runtime-retained annotation.
 */
@Target(ElementType.METHOD)
public @interface OnLifecycleEvent {
    Lifecycle.Event value();
}
