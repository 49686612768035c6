/*
 * Holds an image's path, name, time and state, with equality and hashing based only on the path.
 */
package com.sp.bean;

import android.text.TextUtils;

public class ImageItem {
    public String path;
    public String name;
    public long time;
    public int state;


    public ImageItem(String path, String name, long time, int state) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.state = state;
    }

    /**
     * state keeps its default of 0.
     */
    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }


    /**
     * Items with the same path are equal whatever their name, time or state; an object that is not
     * an ImageItem falls back to identity comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            ImageItem other = (ImageItem) o;
            return TextUtils.equals(this.path, other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
