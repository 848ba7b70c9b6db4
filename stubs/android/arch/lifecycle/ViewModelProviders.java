// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// ViewModelProviders.of(activity) gives the provider of the activity's ViewModels.
package android.arch.lifecycle;

import android.support.v4.app.FragmentActivity;

public class ViewModelProviders {
    public static ViewModelProvider of(FragmentActivity activity) {
        return new ViewModelProvider(activity.getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(activity.getApplication()));
    }
}
