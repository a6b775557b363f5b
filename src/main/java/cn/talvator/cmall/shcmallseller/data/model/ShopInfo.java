package cn.talvator.cmall.shcmallseller.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 店铺信息 (user/shopInfo). Field names are the server's JSON keys. Passed to MineActivity as a
 * Parcelable under "shop_info" and kept in preferences under "SHOPINFO" for the receipt.
 */
public class ShopInfo implements Parcelable {

    private int shop_id;          // 门店id
    private String shop_name;     // 门店名
    private String shop_address;  // 门店地址
    private String logo;          // 门店logo地址
    private String business_time; // 营业时间
    private String mobile_phone;  // 联系电话
    private String fqa_url;       // 常见问题页面地址
    private String chart_url;     // 经营报表页面地址, shop_id is appended as a query

    public int getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getLogo() {
        return logo;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getFqa_url() {
        return fqa_url;
    }

    public String getChart_url() {
        return chart_url;
    }

    public ShopInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public ShopInfo(Parcel in) {
        this.shop_id = in.readInt();
        this.shop_name = in.readString();
        this.shop_address = in.readString();
        this.logo = in.readString();
        this.business_time = in.readString();
        this.mobile_phone = in.readString();
        this.fqa_url = in.readString();
        this.chart_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.shop_id);
        dest.writeString(this.shop_name);
        dest.writeString(this.shop_address);
        dest.writeString(this.logo);
        dest.writeString(this.business_time);
        dest.writeString(this.mobile_phone);
        dest.writeString(this.fqa_url);
        dest.writeString(this.chart_url);
    }

    public static final Creator<ShopInfo> CREATOR = new Creator<ShopInfo>() {
        @Override
        public ShopInfo createFromParcel(Parcel in) {
            return new ShopInfo(in);
        }

        @Override
        public ShopInfo[] newArray(int size) {
            return new ShopInfo[size];
        }
    };
}
