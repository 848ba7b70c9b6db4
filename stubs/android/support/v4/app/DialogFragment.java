// Stand-in for the Android Support Library's DialogFragment (not served by any registry here), written for
// this project: show() adds the fragment without a container; its onCreateView view goes into the
// android.app.Dialog from onCreateDialog, shown in onStart; dismiss() closes it and removes the fragment.
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Unlike the library's DialogFragment, there is no onCancel, setCancelable or isCancelable, and no
 * cancel listener is set on the dialog.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    /**
     * Only two styles exist here. The library also defines STYLE_NO_FRAME and STYLE_NO_INPUT, and
     * its setStyle switches to a panel theme for those two.
     */
    public static final int STYLE_NORMAL = 0, STYLE_NO_TITLE = 1;
    private static final String SAVED_DIALOG = "dialog";

    int mStyle = STYLE_NORMAL, mTheme = 0;
    boolean mShowsDialog = true;
    Dialog mDialog;
    boolean mViewDestroyed, mDismissed, mShownByMe;

    public void setStyle(int style, int theme) {
        mStyle = style;
        if (theme != 0) mTheme = theme;
    }

    public int getTheme() { return mTheme; }
    public void dismiss() { dismissInternal(false); }

    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        mShownByMe = true;
        manager.beginTransaction().add(this, tag).commit();
    }

    void dismissInternal(boolean allowStateLoss) {
        if (mDismissed) return;
        mDismissed = true;
        mShownByMe = false;
        if (mDialog != null) mDialog.dismiss();
        mViewDestroyed = true;
        if (getFragmentManager() == null) return;
        FragmentTransaction ft = getFragmentManager().beginTransaction().remove(this);
        if (allowStateLoss) ft.commitAllowingStateLoss(); else ft.commit();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) { return new Dialog(getActivity(), getTheme()); }

    public void setupDialog(Dialog dialog, int style) {
        if (style != STYLE_NORMAL) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    // The dialog went away by itself (back key, touch outside): the fragment goes too.
    @Override
    public void onDismiss(DialogInterface dialog) { if (!mViewDestroyed) dismissInternal(true); }

    // The dialog is made here, so onCreateView inflates with the dialog's context.
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        if (mShowsDialog) mDialog = onCreateDialog(savedInstanceState);
        if (mDialog == null) return super.onGetLayoutInflater(savedInstanceState);
        setupDialog(mDialog, mStyle);
        return (LayoutInflater) mDialog.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!mShownByMe) mDismissed = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShowsDialog = mContainerId == 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mDialog == null) return;
        View view = getView();
        if (view != null) {
            if (view.getParent() != null) throw new IllegalStateException("DialogFragment can not be attached to a container view");
            mDialog.setContentView(view);
        }
        mDialog.setOwnerActivity(getActivity());
        mDialog.setOnDismissListener(this);
        Bundle dialogState = savedInstanceState == null ? null : savedInstanceState.getBundle(SAVED_DIALOG);
        if (dialogState != null) mDialog.onRestoreInstanceState(dialogState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialog == null) return;
        mViewDestroyed = false;
        mDialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the dialog's own state is saved. The library also saves and restores the style,
        // theme, cancelable flag and showsDialog flag.
        if (mDialog != null) outState.putBundle(SAVED_DIALOG, mDialog.onSaveInstanceState());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDialog != null) mDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog == null) return;
        mViewDestroyed = true;
        mDialog.dismiss();
        mDialog = null;
    }
}
