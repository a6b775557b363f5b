package cn.talvator.cmall.shcmallseller.common.widget.loadingDialog;

/**
 * Style that every LoadingDialog takes (set once through LoadingDialog.initStyle). Each setter
 * returns this so calls can be chained.
 */
public class StyleManager {

    /**
     * Window show and dismiss animation on or off.
     */
    boolean anim = true;
    /**
     * Repeat count of a finish animation. The spinner dialog has none, so it is only kept.
     */
    int repeatTime = 0;
    /**
     * Text size in sp; -1 (or any value below 1) keeps the layout's size.
     */
    int contentSize = -1;
    /**
     * True: back and outside taps do not dismiss the dialog; only close() does.
     */
    boolean intercept = false;

    public StyleManager Anim(boolean anim) {
        this.anim = anim;
        return this;
    }

    public StyleManager repeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
        return this;
    }

    public StyleManager contentSize(int contentSize) {
        this.contentSize = contentSize;
        return this;
    }

    public StyleManager intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }
}
