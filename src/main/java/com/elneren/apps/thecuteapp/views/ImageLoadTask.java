/*
 * Loads the image at a LinkInfo's url into a given ImageView with Picasso, scaled to fill the view
 * and center-cropped. PostItemView creates one for each image thumbnail and posts it to the
 * main-thread Handler.
 */
package com.elneren.apps.thecuteapp.views;

import android.content.Context;
import android.widget.ImageView;

import com.elneren.apps.thecuteapp.markdown2.LinkInfo;
import com.squareup.picasso.Picasso;

class ImageLoadTask implements Runnable
{
    final LinkInfo item;

    final Context context;

    final ImageView imageView;

    final PostItemView owner;

    ImageLoadTask(
            PostItemView owner,
            Context context,
            LinkInfo item,
            ImageView imageView)
    {
        this.owner = owner;
        this.context = context;
        this.item = item;
        this.imageView = imageView;
    }

    @Override
    public void run()
    {
        Picasso.with(context).load(item.url).fit().centerCrop().into(imageView);
    }
}
