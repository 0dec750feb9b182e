package io.evrilio.app.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A file on the server (not java.io.File): url is absolute, size in bytes, path the storage key.
 * Only url, size and fileType are stored, which is what a download needs.
 */
@DatabaseTable(tableName = "files")
public class File extends Entity {
    @DatabaseField
    private String url;

    @DatabaseField
    private long size;

    /**
     * 404 marks an effect ("shadow") zip, which is unpacked after download.
     */
    @DatabaseField
    private int fileType;

    private String path;
    private String hostname;

    public String getUrl() {
        return url;
    }

    public File setUrl(String url) {
        this.url = url;
        return this;
    }

    public long getSize() {
        return size;
    }

    public int getFileType() {
        return fileType;
    }

    public String getPath() {
        return path;
    }

    public String getHostname() {
        return hostname;
    }
}
