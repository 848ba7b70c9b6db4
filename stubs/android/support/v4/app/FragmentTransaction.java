// Stand-in for the Android Support Library's FragmentTransaction (not served by any registry here),
// written for this project: add/replace/remove operations that its FragmentManager runs on the main
// looper after commit(), or at once with commitNowAllowingStateLoss().
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTransaction {
    static final int OP_ADD = 1, OP_REPLACE = 2, OP_REMOVE = 3;

    static final class Op {
        final int cmd;
        final Fragment fragment;

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    ArrayList<Op> mOps = new ArrayList<Op>();
    boolean mAddToBackStack;
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) { mManager = manager; }

    // Without a container the fragment gets no place in the layout (dialogs).
    public FragmentTransaction add(Fragment fragment, String tag) { return op(0, fragment, tag, OP_ADD); }
    public FragmentTransaction add(int containerViewId, Fragment fragment) { return op(containerViewId, fragment, null, OP_ADD); }
    public FragmentTransaction replace(int containerViewId, Fragment fragment) { return replace(containerViewId, fragment, null); }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) throw new IllegalArgumentException("Must use non-zero containerViewId");
        return op(containerViewId, fragment, tag, OP_REPLACE);
    }

    // Adds into this very container (a pager), not just any view with its id.
    FragmentTransaction add(ViewGroup container, Fragment fragment) {
        fragment.mContainerHint = container;
        return op(container.getId(), fragment, null, OP_ADD);
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, fragment));
        return this;
    }

    /**
     * The name argument is ignored and only the flag is set; the library also records the name for
     * the back stack entry, and throws if this transaction does not allow adding to the back
     * stack.
     */
    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        return this;
    }

    /**
     * Returns nothing here, while the library's commit and commitAllowingStateLoss return the back
     * stack entry's identifier, or a negative number when not added to the back stack.
     */
    public void commit() { commit(false); }
    public void commitAllowingStateLoss() { commit(true); }

    private void commit(boolean allowStateLoss) {
        markCommitted();
        mManager.enqueue(this, allowStateLoss);
    }

    public void commitNowAllowingStateLoss() {
        if (mAddToBackStack) throw new IllegalStateException("This transaction is already being added to the back stack");
        markCommitted();
        mManager.execSingle(this);
    }

    private void markCommitted() {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
    }

    private FragmentTransaction op(int containerViewId, Fragment f, String tag, int cmd) {
        if (f.mWho != null && f.mFragmentManager != mManager) throw new IllegalStateException("Fragment " + f + " is in another FragmentManager");
        f.mFragmentManager = mManager;
        if (tag != null) {
            if (f.mTag != null && !tag.equals(f.mTag)) throw new IllegalStateException("Can't change tag of fragment " + f + " to " + tag);
            f.mTag = tag;
        }
        if (containerViewId != 0) {
            if (containerViewId == View.NO_ID) throw new IllegalArgumentException("Can't add fragment " + f + " to container view with no id");
            if (f.mFragmentId != 0 && f.mFragmentId != containerViewId) throw new IllegalStateException("Can't change container ID of fragment " + f);
            f.mContainerId = f.mFragmentId = containerViewId;
        }
        mOps.add(new Op(cmd, f));
        return this;
    }
}
