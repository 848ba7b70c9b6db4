// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// has a ViewModelStore (FragmentActivity).
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
