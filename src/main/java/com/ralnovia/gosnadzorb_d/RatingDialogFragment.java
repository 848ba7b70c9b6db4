/*
 * Dialog that asks the user to rate the app, using a light or dark layout chosen from the theme
 * setting. All four buttons share one listener. Yes opens the app's store page, Later only closes
 * the dialog, and No or Already tell GeneralScreenData to stop offering the dialog before it
 * closes.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ralnovia.gosnadzorb_d.data.GeneralScreenData;
import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;

public class RatingDialogFragment extends DialogFragment {

    Button btnYes, btnLater, btnNo, btnAlready;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; a theme of 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);
        btnYes = view.findViewById(R.id.btnYes);
        btnLater = view.findViewById(R.id.btnLater);
        btnNo = view.findViewById(R.id.btnNo);
        btnAlready = view.findViewById(R.id.btnAlready);
        btnYes.setOnClickListener(onClick);
        btnLater.setOnClickListener(onClick);
        btnNo.setOnClickListener(onClick);
        btnAlready.setOnClickListener(onClick);
        // Button texts are shown as written, without the style's text transformation.
        btnYes.setTransformationMethod(null);
        btnLater.setTransformationMethod(null);
        btnNo.setTransformationMethod(null);
        btnAlready.setTransformationMethod(null);
        return view;
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnYes:
                    // The "market:" URI is opened by whatever app handles it. If none is
                    // installed, startActivity throws and a toast is shown instead; the dialog
                    // closes in both cases.
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.ralnovia.gosnadzorb_d"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), R.string.PlayMarketNotFound, Toast.LENGTH_LONG).show();
                    }
                    dismiss();
                    break;
                // Later only closes the dialog and records nothing, so the dialog can be offered
                // again.
                case R.id.btnLater:
                    dismiss();
                    break;
                case R.id.btnNo:
                case R.id.btnAlready:
                    // Both answers lead to the same outcome: the rating dialog is turned off
                    // through the activity-scoped screen data.
                    ViewModelProviders.of(getActivity()).get(GeneralScreenData.class).disableRatingDialog();
                    dismiss();
                    break;
            }
        }
    };

    private int getLayoutId() {
        final int theme = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt();
        // Theme 0 selects the light layout; any other value selects the dark one.
        if (theme == 0) {
            return R.layout.rating_dialog_fragment;
        } else {
            return R.layout.rating_dialog_dark_fragment;
        }
    }
}
