// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// receives LiveData values.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
