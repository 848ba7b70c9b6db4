/*
 * Dialog without a title that shows a drawable, identified by resource id, in a resizable image
 * view; tapping the close icon dismisses it. The id arrives through the arguments set by
 * newInstance. An id of zero leaves the view empty, but its minimum height is still set from the
 * display size.
 */
package com.ralnovia.gosnadzorb_d;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DynamicResizableImageView;
import android.widget.ImageView;

public class ResizeImageDialog extends DialogFragment {

    /**
     * Bundle key under which newInstance stores the drawable id.
     */
    static final String ARGS_ID_IMAGE = "idImage";

    int idImage;
    ImageView imgClose;

    public static ResizeImageDialog newInstance(int idImage) {
        final Bundle args = new Bundle();
        args.putInt(ARGS_ID_IMAGE, idImage);
        final ResizeImageDialog resizeImageDialog = new ResizeImageDialog();
        resizeImageDialog.setArguments(args);
        return resizeImageDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        final Bundle args = getArguments();
        // Defaults to 0 when the key is missing, which onCreateView treats as no image.
        idImage = args.getInt(ARGS_ID_IMAGE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.resize_image_dialog2, container, false);
        imgClose = view.findViewById(R.id.btnClose);
        imgClose.setOnClickListener(onClick);
        final DynamicResizableImageView imgMain = view.findViewById(R.id.imgMain);
        final int height = getHeight();
        // The minimum height makes the image area take most of the screen height before any image
        // is loaded.
        imgMain.setMinimumHeight(height);
        if (idImage != 0) {
            imgMain.setImageBitmap(StaticMethods.decodeResource(getResources(), idImage));
        }
        return view;
    }

    /**
     * Height is 80% of the display in landscape and two thirds of it in portrait. A display 1080
     * high and 1920 wide gives 864; one 1920 high and 1080 wide gives 1280. Multiplying before
     * dividing keeps the integer result from dropping to 0.
     */
    private int getHeight() {
        final int displayHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
        final int displayWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        if (displayWidth > displayHeight) {
            return displayHeight * 8 / 10;
        } else {
            return displayHeight * 2 / 3;
        }
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };
}
