/*
 * Reads the image URL list from the intent, then sets a ViewPager whose inner adapter builds one
 * full-screen ImageView per page and loads that page's URL through Glide. The pager then jumps to
 * the passed index. The adapter reads mImages directly for the count and for each URL, so the list
 * is assigned before setAdapter runs.
 */
package cn.talvator.cmall.shcmallseller.ui.common;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.ui.base.BaseActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Shows the refund proof images (extra "mImages", the non-empty proof URLs in slot order) one per
 * page, opening at the tapped one (extra "position", its index in mImages). Back closes.
 */
public class ImageShowActivity extends BaseActivity {

    /**
     * Owned by the activity and read by the adapter, both for the page count and for each page's
     * URL.
     */
    private ArrayList<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        mImages = getIntent().getStringArrayListExtra("mImages");

        ViewPager vp_images = findViewById(R.id.vp_images);
        vp_images.setAdapter(new ImagePagerAdapter());
        // Defaults to 0, the first image, when no position extra is set; for example, position 2
        // opens the third URL.
        vp_images.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, because instantiateItem returns the
            // view it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide is bound to the activity, so each load follows the activity's lifecycle.
            Glide.with(ImageShowActivity.this).load(mImages.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view of a page the pager drops, pairing with the addView in
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
