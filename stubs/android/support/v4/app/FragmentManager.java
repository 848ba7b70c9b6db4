// Stand-in for the Android Support Library's FragmentManager (not served by any registry here), written
// for this project, one per FragmentActivity and per fragment (child). Transactions run on the main looper
// after commit (at once with commitNow). Added fragments follow the host's state; views go into the
// container found by id in the host's view (activity or parent fragment) and come out on the way down.
// Fragments removed by a back-stack transaction wait in CREATED until popped.
package android.support.v4.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    static final String VIEW_STATE = "android:view_state";

    final FragmentActivity mActivity;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();
    final ArrayList<Fragment> mActive = new ArrayList<Fragment>(); // added + waiting on the back stack
    private final ArrayList<FragmentTransaction> mBackStack = new ArrayList<FragmentTransaction>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<FragmentTransaction>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        public void run() { if (!mDestroyed) execPendingActions(); }
    };
    private int mCurState = Fragment.INITIALIZING, mNextWho;
    private boolean mStateSaved, mDestroyed, mExecuting;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() { return new FragmentTransaction(this); }
    public List<Fragment> getFragments() { return new ArrayList<Fragment>(mAdded); }
    public boolean isStateSaved() { return mStateSaved; }

    // The last added fragment with this id, else one waiting on the back stack.
    public Fragment findFragmentById(int id) {
        ArrayList<Fragment> all = new ArrayList<Fragment>(mActive);
        all.removeAll(mAdded);
        all.addAll(mAdded);
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).mFragmentId == id) return all.get(i);
        return null;
    }

    public boolean popBackStackImmediate() {
        checkStateLoss(false);
        execPendingActions();
        ensureExecReady();
        boolean popped = exec(null);
        execPendingActions();
        return popped;
    }

    // Keeps a reference to an active fragment in a bundle (FragmentStatePagerAdapter.saveState).
    public void putFragment(Bundle bundle, String key, Fragment fragment) {
        if (fragment.mWho == null || fragment.mFragmentManager != this) {
            throw new IllegalStateException("Fragment " + fragment + " is not currently in the FragmentManager");
        }
        bundle.putString(key, fragment.mWho);
    }

    // The active fragment put under key, or null when it is gone.
    public Fragment getFragment(Bundle bundle, String key) {
        String who = bundle.getString(key);
        for (Fragment f : mActive) if (f.mWho.equals(who)) return f;
        // The library throws IllegalStateException when the key names a fragment that no longer
        // exists; here that case gives null.
        return null;
    }

    // ---- transactions ----
    private void checkStateLoss(boolean allowStateLoss) {
        if (!allowStateLoss && mStateSaved) throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
    }

    void enqueue(FragmentTransaction t, boolean allowStateLoss) {
        checkStateLoss(allowStateLoss);
        if (mDestroyed) {
            if (allowStateLoss) return;
            throw new IllegalStateException("Activity has been destroyed");
        }
        mPending.add(t);
        if (mPending.size() == 1) mHandler.post(mExecCommit);
    }

    void execSingle(FragmentTransaction t) {
        ensureExecReady();
        exec(t);
    }

    // Runs a transaction (null = pop the back stack) with the manager marked busy.
    private boolean exec(FragmentTransaction t) {
        mExecuting = true;
        try {
            return t == null ? popOne() : execute(t);
        } finally {
            mExecuting = false;
        }
    }

    boolean execPendingActions() {
        ensureExecReady();
        boolean did = !mPending.isEmpty();
        while (!mPending.isEmpty()) {
            ArrayList<FragmentTransaction> ops = new ArrayList<FragmentTransaction>(mPending);
            mPending.clear();
            mHandler.removeCallbacks(mExecCommit);
            for (FragmentTransaction t : ops) exec(t);
        }
        return did;
    }

    private void ensureExecReady() {
        if (mExecuting) throw new IllegalStateException("FragmentManager is already executing transactions");
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Must be called from main thread of fragment host");
        if (mDestroyed) throw new IllegalStateException("Fragment host has been destroyed");
    }

    private boolean execute(FragmentTransaction t) {
        // A replace becomes removes of what is in the container plus an add (worked out on a copy of mAdded).
        ArrayList<FragmentTransaction.Op> ops = new ArrayList<FragmentTransaction.Op>();
        ArrayList<Fragment> added = new ArrayList<Fragment>(mAdded);
        for (FragmentTransaction.Op op : t.mOps) {
            Fragment f = op.fragment;
            if (op.cmd == FragmentTransaction.OP_REPLACE) {
                boolean already = false;
                for (int i = added.size() - 1; i >= 0; i--) {
                    Fragment old = added.get(i);
                    if (old == f) already = true;
                    else if (old.mContainerId == f.mContainerId) {
                        ops.add(new FragmentTransaction.Op(FragmentTransaction.OP_REMOVE, old));
                        added.remove(i);
                    }
                }
                if (already) continue;
                op = new FragmentTransaction.Op(FragmentTransaction.OP_ADD, f);
            }
            ops.add(op);
            if (op.cmd == FragmentTransaction.OP_ADD) added.add(f); else added.remove(f);
        }
        t.mOps = ops;
        if (t.mAddToBackStack) for (FragmentTransaction.Op op : ops) op.fragment.mBackStackNesting++;
        for (FragmentTransaction.Op op : ops) {
            if (op.cmd == FragmentTransaction.OP_ADD) addFragment(op.fragment); else removeFragment(op.fragment);
        }
        if (t.mAddToBackStack) mBackStack.add(t);
        moveAll();
        return true;
    }

    private boolean popOne() {
        if (mBackStack.isEmpty()) return false;
        FragmentTransaction t = mBackStack.remove(mBackStack.size() - 1);
        for (FragmentTransaction.Op op : t.mOps) op.fragment.mBackStackNesting--;
        for (int i = t.mOps.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = t.mOps.get(i);
            if (op.cmd == FragmentTransaction.OP_ADD) removeFragment(op.fragment); else addFragment(op.fragment);
        }
        moveAll();
        return true;
    }

    private void addFragment(Fragment f) {
        if (mAdded.contains(f)) throw new IllegalStateException("Fragment already added: " + f);
        if (f.mWho == null) {
            f.mWho = (mParent == null ? "android:fragment:" : mParent.mWho + ":") + mNextWho++;
            mActive.add(f);
        }
        f.mFragmentManager = this;
        mAdded.add(f);
        f.mAdded = true;
    }

    // The fragment goes down at once (as without reordering in the real library); adds come up at the end.
    private void removeFragment(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false;
        moveToExpectedState(f);
    }

    // ---- states ----
    void noteStateNotSaved() { mStateSaved = false; }

    // Follows the host: CREATED, ACTIVITY_CREATED, STARTED, RESUMED going up; then down to INITIALIZING (destroyed).
    void dispatchStateChange(int state) {
        if (state > mCurState) mStateSaved = false;
        if (state == Fragment.ACTIVITY_CREATED && mCurState == Fragment.STARTED) mStateSaved = true; // stopped
        boolean destroy = state == Fragment.INITIALIZING;
        if (destroy && !mExecuting && Looper.myLooper() == Looper.getMainLooper()) execPendingActions();
        if (destroy) {
            mPending.clear();
            mHandler.removeCallbacks(mExecCommit);
        }
        mExecuting = true;
        try {
            mCurState = state;
            moveAll();
        } finally {
            mExecuting = false;
        }
        if (destroy) mDestroyed = true; else execPendingActions();
    }

    private void moveAll() {
        for (Fragment f : new ArrayList<Fragment>(mAdded)) moveToExpectedState(f);
        for (Fragment f : new ArrayList<Fragment>(mActive)) if (!f.mAdded) moveToExpectedState(f);
    }

    private void moveToExpectedState(Fragment f) {
        int state = mCurState;
        if (!f.mAdded) state = Math.min(state, f.mBackStackNesting > 0 ? Fragment.CREATED : Fragment.INITIALIZING);
        moveToState(f, state);
    }

    private void moveToState(Fragment f, int newState) {
        if (f.mState < newState) {
            if (f.mState == Fragment.INITIALIZING) {
                f.mActivity = mActivity;
                f.mFragmentManager = this;
                // The library also reports the attach through onAttachFragment, to the host
                // activity or to the parent fragment; neither is called here.
                f.onAttach(mActivity);
                f.performCreate(f.mSavedFragmentState);
            }
            if (newState > Fragment.CREATED && f.mState == Fragment.CREATED) {
                Bundle saved = f.mSavedFragmentState;
                ViewGroup container = f.mContainerHint;
                if (container == null && f.mContainerId != 0) {
                    View found = mParent == null ? mActivity.findViewById(f.mContainerId)
                            : mParent.mView == null ? null : mParent.mView.findViewById(f.mContainerId);
                    if (!(found instanceof ViewGroup)) {
                        throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId) + " for fragment " + f);
                    }
                    container = (ViewGroup) found;
                }
                f.mContainer = container;
                f.mView = f.onCreateView(f.onGetLayoutInflater(saved), container, saved);
                if (f.mView != null && container != null) container.addView(f.mView);
                f.performActivityCreated(saved);
                f.mSavedFragmentState = null;
            }
            if (newState > Fragment.ACTIVITY_CREATED && f.mState == Fragment.ACTIVITY_CREATED) f.performStart();
            if (newState > Fragment.STARTED && f.mState == Fragment.STARTED) f.performResume();
        } else if (f.mState > newState) {
            if (newState < Fragment.RESUMED && f.mState == Fragment.RESUMED) f.performPause();
            if (newState < Fragment.STARTED && f.mState == Fragment.STARTED) f.performStop();
            if (newState < Fragment.ACTIVITY_CREATED && f.mState == Fragment.ACTIVITY_CREATED) {
                if (f.mView != null && f.mSavedViewState == null && !mActivity.isFinishing()) saveViewState(f);
                f.performDestroyView();
                if (f.mView != null && f.mContainer != null) f.mContainer.removeView(f.mView);
                f.mContainer = null;
                f.mView = null;
            }
            if (newState < Fragment.CREATED && f.mState == Fragment.CREATED) {
                f.performDestroy();
                f.mActivity = null;
            }
        }
        // A fragment gone for good leaves the manager and can be used afresh.
        if (f.mState == Fragment.INITIALIZING && !f.mAdded && f.mBackStackNesting <= 0 && mActive.remove(f)) f.initState();
    }

    private void saveViewState(Fragment f) {
        SparseArray<Parcelable> views = new SparseArray<Parcelable>();
        f.mView.saveHierarchyState(views);
        if (views.size() > 0) f.mSavedViewState = views;
    }

    // One fragment's saved state: its own bundle, its children, its views (never null once created).
    Bundle saveFragmentInstanceState(Fragment f) {
        if (f.mState == Fragment.INITIALIZING) return f.mSavedFragmentState;
        // The library gives null when nothing was saved, and its public saveFragmentInstanceState
        // wraps the bundle in Fragment.SavedState; here an empty bundle comes back.
        Bundle state = new Bundle();
        f.performSaveInstanceState(state);
        if (f.mView != null) saveViewState(f);
        if (f.mSavedViewState != null) state.putSparseParcelableArray(VIEW_STATE, f.mSavedViewState);
        return state;
    }

    // Saves the added fragments (class, who, id, tag, container, arguments, state); the back stack is not kept.
    Parcelable saveAllState() {
        if (!mExecuting) execPendingActions();
        mStateSaved = true;
        if (mAdded.isEmpty()) return null;
        ArrayList<Bundle> list = new ArrayList<Bundle>();
        // Only added fragments are written. The library saves every active fragment, including
        // those waiting on the back stack, and restores the back stack with them.
        for (Fragment f : mAdded) {
            Bundle b = new Bundle();
            b.putString("class", f.getClass().getName());
            b.putString("who", f.mWho);
            b.putInt("id", f.mContainerId);
            b.putString("tag", f.mTag);
            b.putBundle("args", f.mArguments);
            b.putBundle("state", saveFragmentInstanceState(f));
            list.add(b);
        }
        Bundle all = new Bundle();
        all.putParcelableArrayList("added", list);
        all.putInt("nextWho", mNextWho);
        return all;
    }

    // Re-creates the saved fragments; they come up with the manager (onCreate gets their saved state).
    void restoreAllState(Parcelable state) {
        Bundle all = (Bundle) state;
        all.setClassLoader(getClass().getClassLoader());
        mNextWho = Math.max(mNextWho, all.getInt("nextWho"));
        ArrayList<Bundle> list = all.getParcelableArrayList("added");
        for (Bundle b : list) {
            Fragment f = Fragment.instantiate(mActivity, b.getString("class"), b.getBundle("args"));
            f.mWho = b.getString("who");
            // The library keeps a fragment's own id and its container id apart; here both come
            // back as the container id, since only that one is saved.
            f.mFragmentId = f.mContainerId = b.getInt("id");
            f.mTag = b.getString("tag");
            Bundle saved = b.getBundle("state");
            if (saved == null) saved = new Bundle();
            saved.setClassLoader(f.getClass().getClassLoader());
            f.setInitialSavedState(saved);
            f.mFragmentManager = this;
            f.mAdded = true;
            mAdded.add(f);
            mActive.add(f);
        }
    }
}
