package cn.talvator.cmall.shcmallseller.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One shop a phone login may manage (user/shopLists). Field names are the server's JSON keys;
 * selected is the app's own mark for ShopInfoAdapter and travels in the parcel too.
 */
public class ShopAccountInfo implements Parcelable {

    private int shop_id;      // 门店id
    private int ad_uid;       // 该门店账号的用户id
    private String token;     // 该门店账号的token
    private String alias;     // 推送别名
    private String shop_name; // 门店名
    private int user_type;    // 门店类型
    private boolean selected; // 列表中是否选中

    public int getShop_id() {
        return shop_id;
    }

    public int getAd_uid() {
        return ad_uid;
    }

    public String getToken() {
        return token;
    }

    public String getAlias() {
        return alias;
    }

    public String getShop_name() {
        return shop_name;
    }

    public int getUser_type() {
        return user_type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ShopAccountInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public ShopAccountInfo(Parcel in) {
        this.shop_id = in.readInt();
        this.ad_uid = in.readInt();
        this.token = in.readString();
        this.alias = in.readString();
        this.shop_name = in.readString();
        this.user_type = in.readInt();
        this.selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.shop_id);
        dest.writeInt(this.ad_uid);
        dest.writeString(this.token);
        dest.writeString(this.alias);
        dest.writeString(this.shop_name);
        dest.writeInt(this.user_type);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public static final Creator<ShopAccountInfo> CREATOR = new Creator<ShopAccountInfo>() {
        @Override
        public ShopAccountInfo createFromParcel(Parcel in) {
            return new ShopAccountInfo(in);
        }

        @Override
        public ShopAccountInfo[] newArray(int size) {
            return new ShopAccountInfo[size];
        }
    };
}
