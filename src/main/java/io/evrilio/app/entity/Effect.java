package io.evrilio.app.entity;

/**
 * An MV effect the server offers: a name, an icon url and the effect zip (fileType 404), which is
 * unpacked after download.
 */
public class Effect {
    private String name;
    private String img;
    private File video;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public File getVideo() {
        return video;
    }
}
