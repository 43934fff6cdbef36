/*
 * Shows one page of at most four AppResource entries, each as a title and an icon. getView starts
 * a background ImageLoader for a row's icon unless one is already pending for that resource id.
 * PreviewImageCallback removes that entry when the bitmap arrives and sets the bitmap on the row's
 * ImageView. Layout and view ids are resolved by name at run time.
 */
package com.bo.livewallpapersetting.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bo.livewallpapersetting.Config;
import com.bo.livewallpapersetting.download.ImageLoader;
import com.bo.livewallpapersetting.model.AppResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemePreviewAdapter extends BaseAdapter {



    public static final int APP_PAGE_SIZE = 4;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Pending loaders keyed by AppResource.id. The map is package-private so PreviewImageCallback
     * can remove finished entries, which lets a later getView load that icon again.
     */
    HashMap<Integer, ImageLoader> imageLoaders =
            new HashMap<Integer, ImageLoader>();


    private List<AppResource> resources;

    public ThemePreviewAdapter(Context context, List<AppResource> list, int index) {
        super();
        this.mContext = context;
        resources = new ArrayList<AppResource>();
        this.inflater = LayoutInflater.from(mContext);
        // The page index selects the slice from index*4 up to index*4+4, clipped to the list size.
        // For example, index 2 of a 10-item list keeps items 8 and 9, and a page past the end
        // gives an empty adapter.
        int j = index * APP_PAGE_SIZE + APP_PAGE_SIZE;
        for (int i = index * APP_PAGE_SIZE; i < list.size() && i < j; i++) {
            AppResource resource = list.get(i);
            resources.add(resource);
        }
    }


    private int getResourceId(String name, String defType) {
        // getIdentifier returns 0 when the name is not among this package's resources of that
        // type.
        return mContext.getResources().getIdentifier(name, defType, mContext.getPackageName());
    }


    private void loadIcon(int position, PreviewImageCallback callback) {
        // No new thread starts while a load for the same resource id is pending. In that case the
        // callback passed in is not used.
        if (imageLoaders.get(resources.get(position).id) == null) {
            ImageLoader imageLoader = new ImageLoader(mContext, resources.get(position).id,
                    resources.get(position).name, 0,
                    Config.saveIconCachePath, resources.get(position).iconurl, callback);
            imageLoaders.put(resources.get(position).id, imageLoader);
            // Each loader runs on its own new thread; the callback is handed to the ImageLoader
            // constructor.
            new Thread(imageLoader).start();
        }
    }


    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getResourceId("scroll_item",
                    "layout"), null);
        }
        ImageView imageView = (ImageView)convertView.findViewById(getResourceId("theme_detail_item", "id"));
        TextView textView = (TextView)convertView.findViewById(getResourceId("icon_title", "id"));
        textView.setText(resources.get(position).name);
        // Every getView call creates a new callback bound to the current row's ImageView, even for
        // a recycled convertView.
        loadIcon(position, new PreviewImageCallback(this, imageView));
        convertView.setTag(resources.get(position));
        return convertView;
    }
}
