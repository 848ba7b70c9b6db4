/*
 * Shows the preferences from R.xml.preferences on a framework PreferenceFragment inside
 * GeneralActivity. In the dark theme the background is darkened, and each row added to the
 * preference list is walked by lighten so its texts stay readable. While resumed, the screen sets
 * the toolbar title, clears the menu and takes the back key, which switches the activity back to
 * TRAIN_APP_MODE.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnovia.gosnadzorb_d.data.AppState;
import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;
import com.ralnovia.gosnadzorb_d.interfaces.OnBackPressedListener;

/**
 * The settings screen (framework preferences, keys as GeneralSettingsData reads them); back
 * returns to the ticket lists.
 */
public class SettingsFragment extends PreferenceFragment implements OnBackPressedListener {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GeneralActivity activity = (GeneralActivity) getActivity();
        // Theme value 1 counts as dark; any other value keeps the white background.
        boolean dark = ViewModelProviders.of(activity).get(GeneralSettingsData.class).getThemeToInt() == 1;
        view.setBackgroundColor(dark ? 0xFF212121 : 0xFFFFFFFF);
        if (dark) {
            // Rows take the activity's light theme, so their texts are lightened as the list adds them.
            ((ViewGroup) view.findViewById(android.R.id.list)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    // Only rows added after this listener is set pass through here.
                    lighten(child);
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }
            });
        }
    }

    /**
     * Recurses through view groups so nested texts are reached; a TextView is recoloured and not
     * searched further, and other views are left alone.
     */
    private static void lighten(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(0xFFEEEEEE);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                lighten(group.getChildAt(i));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GeneralActivity activity = (GeneralActivity) getActivity();
        // Registered on resume and removed on pause, so back reaches this screen only while it is
        // shown.
        activity.registerOnBackPressedListener(this);
        Toolbar toolbar = activity.getToolbar();
        toolbar.setTitle(R.string.SettingsName);
        // Clears any menu items already on the shared toolbar.
        toolbar.getMenu().clear();
    }

    @Override
    public void onPause() {
        ((GeneralActivity) getActivity()).deleteOnBackPressedListener(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        ((GeneralActivity) getActivity()).changeAppMode(AppState.TRAIN_APP_MODE);
    }
}
