// Stand-in for the Android Architecture Components (android.arch.lifecycle), written for this project:
// ViewModelProviders.of(activity) gives the activity-scoped provider; of(fragment) uses the fragment's activity.
package android.arch.lifecycle;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class ViewModelProviders {
    public static ViewModelProvider of(FragmentActivity activity) {
        Application application = activity.getApplication();
        if (application == null) {
            throw new IllegalStateException("Your activity is not yet attached to Application. You can't request ViewModel before onCreate call.");
        }
        return new ViewModelProvider(activity.getViewModelStore(), new ViewModelProvider.AndroidViewModelFactory(application));
    }

    public static ViewModelProvider of(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) throw new IllegalStateException("Can't create ViewModelProvider for detached fragment");
        return of(activity);
    }
}
