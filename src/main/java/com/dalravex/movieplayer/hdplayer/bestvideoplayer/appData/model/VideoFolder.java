/*
 * Holds one video folder's name, path, video count, total size and new-folder flag. videosPP and
 * sizePP add to the totals one video at a time, and equality and hashing go by name alone.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model;

public class VideoFolder {
    /**
     * Boxed, so setNewFolder(null) is accepted and getNewFolder then returns null.
     */
    private Boolean isNewFolder = false;
    private String name = null;
    private String path;
    private long totalSize = 0;
    private long totalVideos = 0;

    public Boolean getNewFolder() {
        return this.isNewFolder;
    }

    public void setNewFolder(Boolean isNewFolder) {
        this.isNewFolder = isNewFolder;
    }

    public long getTotalVideos() {
        return this.totalVideos;
    }

    public void setTotalVideos(long totalVideos) {
        this.totalVideos = totalVideos;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void videosPP() {
        this.totalVideos++;
    }

    public void sizePP(long size) {
        this.totalSize += size;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the name is compared: two folders named "Movies" under different paths are equal,
        // as are two with null names; any object that is not a VideoFolder is unequal.
        if (obj instanceof VideoFolder) {
            VideoFolder videoFolder = (VideoFolder) obj;
            if (this.name != null) {
                return this.name.equals(videoFolder.name);
            }
            if (videoFolder.name == null) {
                return true;
            }
        }
        return false;
    }

    /** By name, as equals is. */
    @Override
    public int hashCode() {
        return this.name != null ? this.name.hashCode() : 0;
    }
}
