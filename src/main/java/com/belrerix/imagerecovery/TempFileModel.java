/*
 * Holds one grid entry: an image file, a checked flag and an optional original path, each kept in
 * a plain field with a getter and a setter.
 */
package com.belrerix.imagerecovery;

import java.io.File;

public class TempFileModel {

    private boolean checkStatus;
    private File imageFile;
    private String originalFilePath;

    /**
     * Entries start unchecked; the original path stays null until setOriginalFilePath is called.
     */
    TempFileModel(File file){

        setImageFile(file);
        setCheckStatus(false);
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public boolean getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }
}
