/*
 * Holds one media store video row, filled field by field by
 * HDvp_VideosAndFoldersUtility.fetchAllVideos and read back through its getters, with no checks or
 * logic of its own. Every field is a long or a String, which keeps a whole list serializable for
 * the player's bundle.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model;

import java.io.Serializable;

/**
 * One video of the device's media store. Serializable, because the list of them travels inside the
 * player's intent.
 */
public class videoModel implements Serializable {
    /**
     * The media store row id: deletion appends it to EXTERNAL_CONTENT_URI, and its string form is
     * the key of the played flag in HDvp_Preferance.
     */
    private long _ID;
    /**
     * The absolute file path; its parent directory decides the video's folder, and the player
     * plays this path.
     */
    private String Data;
    private long DateAdded;
    /**
     * Already formatted for display, such as "1:02:05", not milliseconds.
     */
    private String Duration;
    private String Mime;
    private String Name;
    private String Resolution;
    private long Size;
    private String SizeReadable;
    private String Title;

    public long get_ID() {
        return _ID;
    }

    public void set_ID(long _ID) {
        this._ID = _ID;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public long getDateAdded() {
        return DateAdded;
    }

    public void setDateAdded(long dateAdded) {
        DateAdded = dateAdded;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getMime() {
        return Mime;
    }

    public void setMime(String mime) {
        Mime = mime;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getResolution() {
        return Resolution;
    }

    public void setResolution(String resolution) {
        Resolution = resolution;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        Size = size;
    }

    public String getSizeReadable() {
        return SizeReadable;
    }

    public void setSizeReadable(String sizeReadable) {
        SizeReadable = sizeReadable;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
