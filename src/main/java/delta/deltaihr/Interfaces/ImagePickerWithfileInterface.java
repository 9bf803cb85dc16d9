package delta.deltaihr.Interfaces;

/**
 * Three argument-free callbacks; which one fires tells the implementer the chosen source.
 */
public interface ImagePickerWithfileInterface {
    //Call on click on camera icon..
    void onCameraSelected();
    //Call on Gallary Icon click
    void onGallerySelected();
    //Call on file click
    void onFileSelected();
}
