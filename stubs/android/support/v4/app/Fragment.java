// Stand-in for the Android Support Library's Fragment (not served by any registry here), written for
// this project: a piece of UI hosted by a FragmentActivity or a parent fragment. Its FragmentManager
// drives the callbacks in step with the host; it is a LifecycleOwner with its own child FragmentManager.
package android.support.v4.app;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment implements LifecycleOwner {
    static final int INITIALIZING = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;
    static final String CHILD_STATE = "support fragments";

    int mState = INITIALIZING;
    Bundle mSavedFragmentState, mArguments;
    SparseArray<Parcelable> mSavedViewState;
    String mWho, mTag;
    FragmentActivity mActivity;
    FragmentManager mFragmentManager, mChildFragmentManager;
    int mFragmentId, mContainerId, mBackStackNesting;
    boolean mAdded;
    ViewGroup mContainer, mContainerHint;
    View mView;
    LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Fragment f = (Fragment) Class.forName(fname, true, context.getClassLoader()).newInstance();
            if (args != null) args.setClassLoader(f.getClass().getClassLoader());
            f.setArguments(args);
            return f;
        } catch (Exception e) {
            // The library throws Fragment.InstantiationException, a RuntimeException subclass,
            // where this stub throws a plain RuntimeException.
            throw new RuntimeException("Unable to instantiate fragment " + fname + ": it needs a public empty constructor", e);
        }
    }

    @Override
    public Lifecycle getLifecycle() { return mLifecycleRegistry; }
    public void setArguments(Bundle args) { mArguments = args; }
    public final Bundle getArguments() { return mArguments; }
    public final FragmentActivity getActivity() { return mActivity; }
    public Context getContext() { return mActivity; }
    public final FragmentManager getFragmentManager() { return mFragmentManager; }
    public View getView() { return mView; }
    public final boolean isAdded() { return mActivity != null && mAdded; }
    public final String getString(int resId) { return getResources().getString(resId); }
    public final String getString(int resId, Object... args) { return getResources().getString(resId, args); }

    public final Resources getResources() {
        if (mActivity == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        return mActivity.getResources();
    }

    // Made on first use and brought up to this fragment's state.
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            if (mActivity == null) throw new IllegalStateException("Fragment has not been attached yet.");
            mChildFragmentManager = new FragmentManager(mActivity, this);
            if (mState >= CREATED) mChildFragmentManager.dispatchStateChange(mState);
        }
        return mChildFragmentManager;
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) { return mActivity.getLayoutInflater(); }

    public void startActivity(Intent intent) {
        if (mActivity == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        mActivity.startActivity(intent);
    }

    // ---- lifecycle callbacks ----
    public void onAttach(Context context) { }

    public void onCreate(Bundle savedInstanceState) {
        Parcelable p = savedInstanceState == null ? null : savedInstanceState.getParcelable(CHILD_STATE);
        if (p != null) getChildFragmentManager().restoreAllState(p);
    }

    /**
     * No onViewCreated or onViewStateRestored exists here. The library calls them right after
     * onCreateView and after the view state is restored.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public void onActivityCreated(Bundle savedInstanceState) { }
    public void onStart() { }
    public void onResume() { }
    public void onSaveInstanceState(Bundle outState) { }
    public void onPause() { }
    public void onStop() { }
    public void onDestroyView() { }
    /**
     * No onDetach follows onDestroy as it does in the library; the manager only clears mActivity
     * afterwards.
     */
    public void onDestroy() { }

    // ---- called by the FragmentManager ----
    private void event(Lifecycle.Event e) { mLifecycleRegistry.handleLifecycleEvent(e); }

    private void child(int state) { if (mChildFragmentManager != null) mChildFragmentManager.dispatchStateChange(state); }

    /**
     * Nothing checks that an overriding callback called super, here or in the other perform
     * methods, unlike the library, which throws SuperNotCalledException.
     */
    void performCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
        child(mState = CREATED);
        event(Lifecycle.Event.ON_CREATE);
    }

    void performActivityCreated(Bundle savedInstanceState) {
        onActivityCreated(savedInstanceState);
        child(mState = ACTIVITY_CREATED);
        if (mView == null) return;
        if (mSavedViewState != null) mView.restoreHierarchyState(mSavedViewState);
        mSavedViewState = null;
    }

    void performStart() {
        if (mChildFragmentManager != null) mChildFragmentManager.execPendingActions();
        onStart();
        child(mState = STARTED);
        event(Lifecycle.Event.ON_START);
    }

    void performResume() {
        if (mChildFragmentManager != null) mChildFragmentManager.execPendingActions();
        onResume();
        child(mState = RESUMED);
        event(Lifecycle.Event.ON_RESUME);
    }

    void performSaveInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
        Parcelable p = mChildFragmentManager == null ? null : mChildFragmentManager.saveAllState();
        if (p != null) outState.putParcelable(CHILD_STATE, p);
    }

    void performPause() {
        event(Lifecycle.Event.ON_PAUSE);
        child(mState = STARTED);
        onPause();
    }

    void performStop() {
        event(Lifecycle.Event.ON_STOP);
        child(mState = ACTIVITY_CREATED);
        onStop();
    }

    void performDestroyView() {
        child(mState = CREATED);
        onDestroyView();
    }

    void performDestroy() {
        event(Lifecycle.Event.ON_DESTROY);
        child(mState = INITIALIZING);
        onDestroy();
        mChildFragmentManager = null;
    }

    // The state a re-created fragment starts from (onCreate's savedInstanceState, its views' state).
    void setInitialSavedState(Bundle state) {
        mSavedFragmentState = state;
        mSavedViewState = state == null ? null : state.getSparseParcelableArray(FragmentManager.VIEW_STATE);
    }

    // Back to a fresh fragment (arguments kept) once its manager lets it go.
    void initState() {
        mWho = mTag = null;
        mAdded = false;
        mBackStackNesting = mFragmentId = mContainerId = 0;
        mFragmentManager = mChildFragmentManager = null;
        mActivity = null;
        mContainerHint = null;
        mLifecycleRegistry = new LifecycleRegistry(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + "}"
                + (mFragmentId != 0 ? " id=0x" + Integer.toHexString(mFragmentId) : "") + (mTag != null ? " " + mTag : "");
    }
}
