/*
 * Shows a question's commentary in a title-less dialog with a close button. newInstance stores the
 * text in the fragment arguments, and onCreateView reads it back into the themed layout.
 */
package com.ralnovia.gosnadzorb_d;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnovia.gosnadzorb_d.data.GeneralSettingsData;

/**
 * Shows the commentary of a question (the discrepancy icon) with a close button.
 */
public class HelpDialogFragment extends DialogFragment {

    /**
     * Argument key that newInstance writes and onCreateView reads.
     */
    static final String ARGS_COMMENTARY = "argsCommentary";

    public static HelpDialogFragment newInstance(String commentary) {
        final Bundle args = new Bundle();
        args.putString(ARGS_COMMENTARY, commentary);
        final HelpDialogFragment fragment = new HelpDialogFragment();
        // Arguments are restored when the system rebuilds the fragment, so the text survives
        // recreation.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final int theme = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt();
        final View view = inflater.inflate(theme == 1 ? R.layout.help_dialog_dark_fragment : R.layout.help_dialog_fragment, container, false);
        final TextView txtHelpText = view.findViewById(R.id.txtHelpText);
        // Falls back to an empty text when the argument is missing.
        txtHelpText.setText(getArguments().getString(ARGS_COMMENTARY, ""));
        view.findViewById(R.id.btnHelpClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
