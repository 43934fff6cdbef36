/*
 * Receives a finished icon load for one ThemePreviewAdapter row. It removes the loader for that
 * resource id from the adapter's pending map, so the icon may be requested again, then shows the
 * bitmap in the row's ImageView.
 */
package com.bo.livewallpapersetting.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bo.livewallpapersetting.download.ImageLoader.ImageCallback;

class PreviewImageCallback implements ImageCallback {

    final ThemePreviewAdapter adapter;
    ImageView imageView;

    public PreviewImageCallback(ThemePreviewAdapter adapter,
                                ImageView imageView) {
        super();
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public Bitmap imageLoaded(int id, Bitmap imageBitmap) {
        adapter.imageLoaders.remove(id);
        imageView.setImageBitmap(imageBitmap);
        return null;
    }

}
