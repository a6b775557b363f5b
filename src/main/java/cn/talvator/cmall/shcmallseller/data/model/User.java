/*
 * Parcelable record of a shop account: user id, token, account identity, contact details, shop id,
 * name and address, business hours, and status, type and region codes. It can be passed between
 * Android components through the Parcel constructor and writeToParcel, which must stay in
 * lockstep. Accessors are plain getters and setters with no validation or defaults, so an unset
 * string stays null and an unset int stays 0.
 */
package cn.talvator.cmall.shcmallseller.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    /**
     * A fresh instance keeps 0 here until setAd_uid or unparcelling sets it.
     */
    private int ad_uid; // userid 用户id
    private int shop_id; // shop_id 门店id
    private String token; // token 用户token
    private String account; // account 账号
    private String username; // username 账号持有人
    private String mobile_phone; // mobile_phone 手机号
    private String address; // address 地址
    private String createtime; // 创建时间
    private String lastupdtime; // 更新时间
    /**
     * Kept as a plain string in the HH:mm form shown by the 09:00 example; nothing in this class
     * parses or checks it.
     */
    private String business_start_time; // business 营业开始时间 09:00
    private String business_end_time; // business_end_time 营业结束时间 12:00
    private String shop_address; // shop_address 门店地址
    private String shop_name; // shop_name 门店名
    private int status; // status 账号状态
    private int user_type; // user_type 门店类型
    private String remark; // remark
    private int region_id; // region_id 地区id
    private String alias; // 别名
    private String linkman; //联系人

    public void setAd_uid(int ad_uid) {
        this.ad_uid = ad_uid;
    }

    public int getAd_uid() {
        return ad_uid;
    }

    /**
     * The token is held and parcelled like any other string field; nothing here masks or expires
     * it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public int getRegion_id() {
        return region_id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setLastupdtime(String lastupdtime) {
        this.lastupdtime = lastupdtime;
    }

    public String getLastupdtime() {
        return lastupdtime;
    }

    public void setBusiness_start_time(String business_start_time) {
        this.business_start_time = business_start_time;
    }

    public String getBusiness_start_time() {
        return business_start_time;
    }

    public void setBusiness_end_time(String business_end_time) {
        this.business_end_time = business_end_time;
    }

    public String getBusiness_end_time() {
        return business_end_time;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Leaves every string null and every int 0 until setters run.
     */
    public User() {
    }

    /**
     * Reads fields in the exact sequence writeToParcel writes them, which differs from declaration
     * order: account comes before username, linkman follows username, and the shop fields come
     * last. Because a Parcel has no field names, reading one slot out of order shifts every later
     * value. For example, swapping the token read with the status read would pull a string where
     * an int was written and corrupt the rest.
     */
    public User(Parcel in) {
        this.ad_uid = in.readInt();
        this.account = in.readString();
        this.username = in.readString();
        this.linkman = in.readString();
        this.mobile_phone = in.readString();
        this.token = in.readString();
        this.status = in.readInt();
        this.user_type = in.readInt();
        this.region_id = in.readInt();
        this.address = in.readString();
        this.remark = in.readString();
        this.createtime = in.readString();
        this.lastupdtime = in.readString();
        this.business_start_time = in.readString();
        this.business_end_time = in.readString();
        this.shop_id = in.readInt();
        this.shop_address = in.readString();
        this.shop_name = in.readString();
        this.alias = in.readString();
    }

    /**
     * Returns 0 because no field is a file descriptor, so the Parcel needs no special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 5 ints and 14 strings in a fixed order; flags is ignored. To add a field, append a
     * write here and a matching read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ad_uid);
        dest.writeString(this.account);
        dest.writeString(this.username);
        dest.writeString(this.linkman);
        dest.writeString(this.mobile_phone);
        dest.writeString(this.token);
        dest.writeInt(this.status);
        dest.writeInt(this.user_type);
        dest.writeInt(this.region_id);
        dest.writeString(this.address);
        dest.writeString(this.remark);
        dest.writeString(this.createtime);
        dest.writeString(this.lastupdtime);
        dest.writeString(this.business_start_time);
        dest.writeString(this.business_end_time);
        dest.writeInt(this.shop_id);
        dest.writeString(this.shop_address);
        dest.writeString(this.shop_name);
        dest.writeString(this.alias);

    }

    /**
     * Android looks up this static CREATOR to rebuild User objects from a Parcel; newArray only
     * allocates an array filled with nulls.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
