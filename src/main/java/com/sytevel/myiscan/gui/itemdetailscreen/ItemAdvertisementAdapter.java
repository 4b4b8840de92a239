/*
 * Supplies the square image cells for a grid of advertisement media. It reads its list from the
 * screen's view model once, at construction. Each cell is an ImageView that Picasso fills
 * asynchronously: video entries show a fixed play image, and other entries load their media file
 * from a URL, falling back to a not-found image.
 */
package com.sytevel.myiscan.gui.itemdetailscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.util.PicassoHelper;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ItemAdvertisementAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Replaced in the constructor by the model's list, so the empty initial list is never used for
     * display.
     */
    private List<MDCMediaInformation> advertisements = new ArrayList<>();

    public ItemAdvertisementAdapter(Context c, ItemDetailScreenViewModel model) {
        mContext = c;
        // The adapter keeps this reference rather than a snapshot, so getCount and getView reflect
        // whatever the returned list holds when the grid asks.
        advertisements = model.getAdvertisements();
    }

    public int getCount() {
        return advertisements.size();
    }

    public MDCMediaInformation getItem(int position) {
        return advertisements.get(position);
    }

    public long getItemId(int position) {
        // Uses the position as the id, so ids are only stable while the list order does not
        // change.
        return position;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        MDCMediaInformation info = advertisements.get(position);
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            int width = parent.getWidth() / 2;
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            // A recycled view keeps the size and scale type it was given when first created. Only
            // its image is replaced below.
            imageView = (ImageView) convertView;
        }

        // A video entry does not load its own media. It shows the bundled play drawable, scaled to
        // 500 x 500 before it goes into the view.
        if (info.getInformationType() == MDCInformationType.MDCInformationTypeAdvertisementVideo) {
            Picasso.with(imageView.getContext())
                    .load(R.drawable.img_play)
                    .resize(500, 500)
                    .into(imageView);

        } else {
            // The media file path goes through PicassoHelper.prepareUrl before loading. If the
            // load fails, the cell shows img_not_found instead of staying blank.
            Picasso.with(imageView.getContext())
                    .load(PicassoHelper.prepareUrl(info.getMediaFile()))
                    .error(R.drawable.img_not_found)
                    .into(imageView);
        }

        return imageView;
    }


}
