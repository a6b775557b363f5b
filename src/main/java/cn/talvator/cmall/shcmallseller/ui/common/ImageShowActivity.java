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
 * page, opening at the tapped one (extra "position", the proof slot 1 to 3). Back closes.
 */
public class ImageShowActivity extends BaseActivity {

    private ArrayList<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        mImages = getIntent().getStringArrayListExtra("mImages");
        int slot = getIntent().getIntExtra("position", 1);

        ViewPager vp_images = (ViewPager) findViewById(R.id.vp_images);
        vp_images.setAdapter(new ImagePagerAdapter());
        vp_images.setCurrentItem(slotToIndex(slot, mImages.size()));
    }

    /**
     * mImages skips empty slots, so slot n is at index n-1 only while the slots before it are full.
     * The extras do not say which slot was empty: with 3 images the slot maps exactly, with 1 it is
     * index 0, with 2 slot 1 is index 0, slot 3 index 1 and slot 2 is taken as index 1 (slots 1 and 2
     * filled; with slots 2 and 3 filled it would be index 0).
     */
    static int slotToIndex(int slot, int count) {
        int index = Math.min(slot - 1, count - 1);
        return Math.max(index, 0);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(ImageShowActivity.this).load(mImages.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
