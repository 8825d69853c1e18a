/*
 * Holds one download's record as it is mirrored in a task table row: source URL, target dir and
 * file, total and downloaded byte counts, state, unzip dir and version. DownloadThread changes it
 * while running, and TaskDao copies it to and from the database.
 */
package com.torrelia.tourist.download;

public final class DownloadTask {
    private int length;
    private int downedLen;
    private String url;
    private int id;
    private String fileName;
    private String dir;
    private String filePath;
    private String createTime;
    /**
     * New tasks start at 2, the paused state, until a thread sets 0.
     */
    private int state = 2;
    private String unzipDir;
    private int version;

    public DownloadTask() {
    }

    /**
     * Used for new requests. Rows read back from the database use the no-arg constructor plus the
     * setters.
     */
    public DownloadTask(String url, String dir, int version) {
        this.url = url;
        this.dir = dir;
        this.version = version;
        this.fileName = url.substring(1 + url.lastIndexOf("/"));
        // No separator is inserted, so dir must end with one: "/s/" and "a.zip" give "/s/a.zip".
        this.filePath = (dir + this.fileName);
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setDownedLen(int downedLen) {
        this.downedLen = downedLen;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final int getId() {
        return this.id;
    }

    public final void setDir(String dir) {
        this.dir = dir;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final String getDir() {
        return this.dir;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final int getDownedLen() {
        return this.downedLen;
    }

    public final void setUnzipDir(String unzipDir) {
        this.unzipDir = unzipDir;
    }

    public final int getState() {
        return this.state;
    }

    public final int getLength() {
        return this.length;
    }

    public final String getUnzipDir() {
        return this.unzipDir;
    }

    public final int getVersion() {
        return this.version;
    }
}
