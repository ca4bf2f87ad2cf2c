/*
 * Fills each grid cell from a CategoryEntry with its title, count and optional description, and
 * makes a tap on the cell show the given StartAppAd, if any, before viewing the entry's link. The
 * grid can hand back a used cell, so each call rebinds every view from the entry at that position.
 */
package com.bratarel.mukesholdsongs.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratarel.mukesholdsongs.R;
import com.bratarel.mukesholdsongs.datamodel.CategoryEntry;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

/** Grid cells; a tap shows the StartApp ad, when one is given, and opens the category's link. */
public class CategoryAdapter extends ArrayAdapter<CategoryEntry> {
    /**
     * Used to start the viewer for a tapped category's link.
     */
    private final Activity activity;
    /**
     * May be null; then a tap only opens the link.
     */
    private final StartAppAd startAppAd;
    /**
     * Fixed for the adapter's lifetime and applied to every cell alike.
     */
    private final boolean showDescription;

    public CategoryAdapter(ArrayList<CategoryEntry> categories, Context context, Activity activity,
            StartAppAd startAppAd, boolean showDescription) {
        super(context, R.layout.category_cell, categories);
        this.activity = activity;
        this.startAppAd = startAppAd;
        this.showDescription = showDescription;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the cell the grid passes back when there is one; inflating with attachToRoot
        // false leaves attaching it to the grid.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.category_cell, parent, false);
        // Final so the click listener below can read it after getView returns.
        final CategoryEntry category = getItem(position);
        ((TextView) cell.findViewById(R.id.category_title)).setText(category.getTitle());
        ((TextView) cell.findViewById(R.id.category_count)).setText(String.valueOf(category.getCount()));
        TextView description = cell.findViewById(R.id.category_description);
        description.setText(category.getDescription());
        // Set on every call, not only after inflation, because a reused cell keeps the visibility
        // it had before.
        description.setVisibility(showDescription ? View.VISIBLE : View.GONE);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null ad skips only the ad; the link still opens.
                if (null != startAppAd) {
                    startAppAd.showAd();
                }
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(category.getLink())));
            }
        });
        return cell;
    }
}
