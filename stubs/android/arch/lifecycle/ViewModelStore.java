// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// holds the ViewModels of one scope (an activity); clear() calls their onCleared.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewModelStore {
    private final HashMap<String, ViewModel> map = new HashMap<String, ViewModel>();

    final void put(String key, ViewModel viewModel) {
        ViewModel old = map.put(key, viewModel);
        if (old != null) old.onCleared();
    }

    final ViewModel get(String key) {
        return map.get(key);
    }

    public final void clear() {
        ArrayList<ViewModel> models = new ArrayList<ViewModel>(map.values());
        map.clear();
        for (ViewModel vm : models) vm.onCleared();
    }
}
