// Stand-in for lzy ImagePicker, which no registry serves: only the crop-frame style the app configures
// (the stand-in picker does not crop).
package com.lzy.imagepicker.view;

public class CropImageView {

    /**
     * Only RECTANGLE is declared here; the library's Style also has CIRCLE.
     */
    public enum Style {
        RECTANGLE
    }

    private CropImageView() {
    }
}
