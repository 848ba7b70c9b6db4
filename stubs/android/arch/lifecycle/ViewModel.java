// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// data that outlives configuration changes; onCleared runs when its store is cleared.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
