// Stand-in for lzy ImagePicker (com.lzy.imagepicker), which no registry serves: a picked image, returned in
// ImagePicker.EXTRA_RESULT_ITEMS (so Serializable).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** absolute path of the image file */
    public String path;
}
