package io.evrilio.app.entity;

import java.io.Serializable;

/**
 * One picture found by the online image search (img, width, height), or a local picture; localPath
 * is where the picture lies on the device.
 */
public class SearchImage implements Serializable {
    private String img;
    private int width;
    private int height;
    private String localPath;

    public String getImg() {
        return img;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
