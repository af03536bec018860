/*
 * Holds one image either as a Bitmap or as an int drawable resource id; they start as null and 0,
 * are set separately and are never checked.
 */
package com.info.citizeneyeapp.Dto;

import android.graphics.Bitmap;

public class ImgDto {

    private Bitmap ImageBitMap;
    private int Imagedrawable;

    public Bitmap getImageBitMap() {
        return ImageBitMap;
    }

    public void setImageBitMap(Bitmap imageBitMap) {
        ImageBitMap = imageBitMap;
    }

    public int getImagedrawable() {
        return Imagedrawable;
    }

    public void setImagedrawable(int imagedrawable) {
        Imagedrawable = imagedrawable;
    }
}
