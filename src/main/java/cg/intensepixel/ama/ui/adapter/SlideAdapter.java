/*
 * Supplies a ViewPager with one centre-cropped image per drawable resource id, in array order.
 * Each page is a new ImageView that is added to the container when the pager asks for it and
 * removed when the pager drops it.
 */
package cg.intensepixel.ama.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of the introduction slideshow: one full-page image each, in the order given.
 */
public class SlideAdapter extends PagerAdapter {

    private Context context;
    private int[] images;

    public SlideAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
