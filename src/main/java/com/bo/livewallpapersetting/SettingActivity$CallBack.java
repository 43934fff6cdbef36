package com.bo.livewallpapersetting;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.bo.livewallpapersetting.download.ImageLoader$ImageCallback;

/**
 * Shows the loaded bitmap in the ImageView it was built with, clearing the background first. The
 * return value is always null.
 */
public class SettingActivity$CallBack implements ImageLoader$ImageCallback {
        private ImageView imageView;

        public SettingActivity$CallBack(ImageView imageView){
            this.imageView = imageView;
        }

        @Override
        public Bitmap imageLoaded(int appid, Bitmap loadedImage) {
            imageView.setBackgroundColor(Color.TRANSPARENT);//设置背景透明
            imageView.setImageBitmap(loadedImage);
            return null;
        }
    }
