/*
 * Adapts a list of picture URLs to grid cells inflated from item_staggered. It reuses recycled
 * cells and asks the shared ImageLoader to fill each cell's image view from its URL.
 */
package com.velbetra.jobakaspecial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Gallery grid: one cell per picture URL, loaded through the shared ImageLoader.
 */
public class StaggeredAdapter extends ArrayAdapter<String> {

    public StaggeredAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false, because the grid attaches the returned view
            // itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_staggered, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
        // Runs on every call, recycled cells included, so a reused cell is pointed at its new
        // position's URL.
        ImageLoader.getInstance().displayImage(getItem(position), imageView);
        return convertView;
    }
}
