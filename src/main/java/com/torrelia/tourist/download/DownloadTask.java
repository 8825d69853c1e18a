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
    private int state = 2;
    private String unzipDir;
    private int version;

    public DownloadTask() {
    }

    public DownloadTask(String paramString1, String paramString2, int paramInt) {
        this.url = paramString1;
        this.dir = paramString2;
        this.version = paramInt;
        this.fileName = paramString1.substring(1 + paramString1.lastIndexOf("/"));
        this.filePath = (paramString2 + this.fileName);
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setId(int paramInt) {
        this.id = paramInt;
    }

    public final void setUrl(String paramString) {
        this.url = paramString;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setDownedLen(int paramInt) {
        this.downedLen = paramInt;
    }

    public final void setFilePath(String paramString) {
        this.filePath = paramString;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final void setState(int paramInt) {
        this.state = paramInt;
    }

    public final void setFileName(String paramString) {
        this.fileName = paramString;
    }

    public final int getId() {
        return this.id;
    }

    public final void setDir(String paramString) {
        this.dir = paramString;
    }

    public final void setLength(int paramInt) {
        this.length = paramInt;
    }

    public final String getDir() {
        return this.dir;
    }

    public final void setCreateTime(String paramString) {
        this.createTime = paramString;
    }

    public final void setVersion(int paramInt) {
        this.version = paramInt;
    }

    public final int getDownedLen() {
        return this.downedLen;
    }

    public final void setUnzipDir(String paramString) {
        this.unzipDir = paramString;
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
