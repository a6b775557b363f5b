/*
 * Parcelable holder for a chosen delivery option: an int value plus two strings that start as
 * empty rather than null. The Parcel constructor reads value, express_name and shipping_id in
 * exactly the order writeToParcel writes them. Parcel stores no field names, so any new field must
 * be written and read at the same position in both methods.
 */
package cn.talvator.cmall.shcmallseller.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe:配送方式实体
 */

public class  SelectedShippingInfo implements Parcelable {


    public int value;
    public String express_name="";    //配送方式名称
    public String shipping_id="";     //选择第三方配送id


    public SelectedShippingInfo() {
    }

    protected SelectedShippingInfo(Parcel in) {
        value = in.readInt();
        express_name = in.readString();
        shipping_id = in.readString();
    }

    public static final Creator<SelectedShippingInfo> CREATOR = new Creator<SelectedShippingInfo>() {
        @Override
        public SelectedShippingInfo createFromParcel(Parcel in) {
            return new SelectedShippingInfo(in);
        }

        @Override
        public SelectedShippingInfo[] newArray(int size) {
            return new SelectedShippingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
        dest.writeString(express_name);
        dest.writeString(shipping_id);
    }
}
