/*
 * A screen implements this callback to open the photo at a grid index.
 */
package com.Telsalor.autumn;

public interface PhotoClickListener {
    void openPhotoDetail(int index);
}
