package cn.talvator.cmall.shcmallseller.ui.main.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.R;

import java.util.ArrayList;

/**
 * Bottom navigation bar: one item per TabItem (icon, label and a count badge), laid out in a row
 * with equal widths.
 */
public class TabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = 0xFFFF5000;
    private static final int COLOR_NORMAL = 0xFF666666;

    private OnTabClickListener mListener;

    public TabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one item view per tab, in list order. A tap on an item hands its TabItem to the listener.
     */
    public void initData(ArrayList<TabItem> tabs, OnTabClickListener listener) {
        mListener = listener;
        removeAllViews();
        ColorStateList labelColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL});
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final TabItem tab : tabs) {
            View item = inflater.inflate(R.layout.view_tab_item, this, false);
            ((ImageView) item.findViewById(R.id.iv_tab_icon)).setImageResource(tab.imageResId);
            TextView label = item.findViewById(R.id.tv_tab_label);
            label.setText(tab.labelResId);
            label.setTextColor(labelColors);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTabClick(tab);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Marks item index selected (its icon and label switch to their selected state) and the others not.
     */
    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Shows count on item index's badge; a count of 0 or less hides the badge.
     */
    public void onDataChanged(int index, int count) {
        TextView badge = getChildAt(index).findViewById(R.id.tv_tab_badge);
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(TabItem tabItem);
    }
}
