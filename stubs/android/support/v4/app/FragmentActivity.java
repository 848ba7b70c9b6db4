// Stand-in for the Android Support Library's FragmentActivity (not served by any registry here), written
// for this project: an Activity whose support FragmentManager follows its lifecycle (fragments created in
// onCreate, views made in onStart, resumed after onResume), saved and re-created with the activity. It is a
// LifecycleOwner and holds the ViewModelStore (kept across configuration changes, cleared at a real end).
package android.support.v4.app;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ViewModelStore;
import android.os.Bundle;
import android.os.Parcelable;

public class FragmentActivity extends Activity implements LifecycleOwner {

    final FragmentManager mFragments = new FragmentManager(this, null);
    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private ViewModelStore mViewModelStore;
    private boolean mCreated;

    public FragmentActivity() {
        // The lifecycle moves after onCreate/onStart/onResume returned and before onPause/onStop/onDestroy run.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityPostCreated(Activity a, Bundle b) { event(Lifecycle.Event.ON_CREATE); }
            public void onActivityPostStarted(Activity a) { event(Lifecycle.Event.ON_START); }
            public void onActivityPostResumed(Activity a) { event(Lifecycle.Event.ON_RESUME); }
            public void onActivityPrePaused(Activity a) { event(Lifecycle.Event.ON_PAUSE); }
            public void onActivityPreStopped(Activity a) { event(Lifecycle.Event.ON_STOP); }
            public void onActivityPreDestroyed(Activity a) { event(Lifecycle.Event.ON_DESTROY); }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    private void event(Lifecycle.Event e) { mLifecycleRegistry.handleLifecycleEvent(e); }

    public FragmentManager getSupportFragmentManager() { return mFragments; }

    @Override
    public Lifecycle getLifecycle() { return mLifecycleRegistry; }

    public ViewModelStore getViewModelStore() {
        if (getApplication() == null) throw new IllegalStateException("No ViewModels before the activity is attached");
        if (mViewModelStore == null) mViewModelStore = new ViewModelStore();
        return mViewModelStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the ViewModelStore is carried over. The library's non-configuration instance also
        // holds retained fragments and the object from onRetainCustomNonConfigurationInstance,
        // which this stub lacks.
        Object last = getLastNonConfigurationInstance();
        if (last instanceof ViewModelStore && mViewModelStore == null) mViewModelStore = (ViewModelStore) last;
        if (savedInstanceState != null) {
            Parcelable p = savedInstanceState.getParcelable(Fragment.CHILD_STATE);
            if (p != null) mFragments.restoreAllState(p);
        }
        mFragments.dispatchStateChange(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mCreated) {
            mCreated = true;
            mFragments.dispatchStateChange(Fragment.ACTIVITY_CREATED);
        }
        mFragments.noteStateNotSaved();
        mFragments.execPendingActions();
        mFragments.dispatchStateChange(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.noteStateNotSaved();
        mFragments.execPendingActions();
        // The library resumes fragments through onResumeFragments, which subclasses can override;
        // this stub has no such hook.
        mFragments.dispatchStateChange(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchStateChange(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchStateChange(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewModelStore != null && !isChangingConfigurations()) mViewModelStore.clear();
        mFragments.dispatchStateChange(Fragment.INITIALIZING);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Parcelable p = mFragments.saveAllState();
        if (p != null) outState.putParcelable(Fragment.CHILD_STATE, p);
    }

    // Hands the ViewModelStore to the activity that replaces this one after a configuration change.
    @Override
    public final Object onRetainNonConfigurationInstance() { return mViewModelStore; }

    // Pops the fragment back stack first; otherwise as usual.
    @Override
    public void onBackPressed() {
        if (mFragments.isStateSaved() || !mFragments.popBackStackImmediate()) super.onBackPressed();
    }
}
