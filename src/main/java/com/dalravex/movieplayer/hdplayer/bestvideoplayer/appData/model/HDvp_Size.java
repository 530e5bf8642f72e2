/*
 * Holds a height and a width as two public int fields.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model;

public class HDvp_Size {
    public int height;
    public int width;
}
