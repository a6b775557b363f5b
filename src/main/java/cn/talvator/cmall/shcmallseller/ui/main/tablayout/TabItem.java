package cn.talvator.cmall.shcmallseller.ui.main.tablayout;

/**
 * One item of the bottom TabLayout: its selector icon, its label and the fragment class it stands for.
 */
public class TabItem {

    /**
     * A selector drawable with a state_selected entry.
     */
    public final int imageResId;
    public final int labelResId;
    public final Class<?> tagFragmentClz;

    public TabItem(int imageResId, int labelResId, Class<?> tagFragmentClz) {
        this.imageResId = imageResId;
        this.labelResId = labelResId;
        this.tagFragmentClz = tagFragmentClz;
    }
}
