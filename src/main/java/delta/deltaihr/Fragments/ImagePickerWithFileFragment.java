/*
 * Shows a bottom sheet with three choices (camera, gallery or file) and passes the chosen one to
 * the callback given at construction. setupDialog inflates the layout and wires the three rows.
 * Each tap calls one callback method and then closes the sheet, so the callback always runs while
 * the sheet is still attached.
 */
package delta.deltaihr.Fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Interfaces.ImagePickerWithfileInterface;
import delta.deltaihr.R;

public class ImagePickerWithFileFragment extends BottomSheetDialogFragment {

    /**
     * Receives the user's choice. It is set once by the constructor and read by all three click
     * handlers.
     */
    private ImagePickerWithfileInterface imagePickerInterface;

    public ImagePickerWithFileFragment(ImagePickerWithfileInterface imagePickerInterface) {
        this.imagePickerInterface = imagePickerInterface;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // A failure while inflating or wiring the views is logged and reported to Crashlytics, and
        // the sheet is not closed.
        try {
            View contentView = View.inflate(getActivity(), R.layout.fragment_image_and_file_picker, null);
            dialog.setContentView(contentView);

            LinearLayout linearCamera = (LinearLayout) contentView.findViewById(R.id.linearCameraPicker);
            LinearLayout linearGallery = (LinearLayout) contentView.findViewById(R.id.linearGalleryPicker);
            LinearLayout linearFile = (LinearLayout) contentView.findViewById(R.id.linearFilePicker);

            linearCamera.setOnClickListener(view -> {
                imagePickerInterface.onCameraSelected();
                this.dismiss();
            });
            linearGallery.setOnClickListener(view -> {
                imagePickerInterface.onGallerySelected();
                this.dismiss();
            });
            linearFile.setOnClickListener(view -> {
                imagePickerInterface.onFileSelected();
                this.dismiss();
            });


        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
