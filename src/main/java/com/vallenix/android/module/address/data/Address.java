/*
 * Holds one address record and carries it between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. The selection flag
 * is in neither, so it comes back unset after a parcel round trip. The getters turn the nullable
 * Boolean flags into plain booleans, with null read as false.
 */
package com.vallenix.android.module.address.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * A delivery address of the user. Gson fills it from the server by field name, and AddressAddApi
 * sends every non-null field under the same name, so the field names are the server's keys.
 * "selected" only marks the row picked in the list and is never sent.
 */
public class Address extends BaseData implements Parcelable {
    private int id;
    private String userId;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String county;
    private String address;
    /**
     * Boxed, so it stays null when the server sends no value; isDefaultAddress reports null as
     * false.
     */
    private Boolean isDefault;
    /**
     * It is not parcelled either, so a copy passed through a Parcel loses the selection.
     */
    private transient Boolean selected;

    public Address() {
    }

    protected Address(Parcel in) {
        id = in.readInt();
        userId = in.readString();
        name = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        address = in.readString();
        // readValue mirrors the writeValue in writeToParcel and keeps a null flag null.
        isDefault = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    /** The street part typed by the user. */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefaultAddress() {
        return isDefault != null && isDefault;
    }

    public boolean isSelected() {
        return selected != null && selected;
    }

    /**
     * Once set the field is non-null, so isSelected returns exactly the value given here.
     */
    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    /** Province, city, county and street run together, missing parts left out. */
    public String getFullyAddress() {
        StringBuilder sb = new StringBuilder();
        // Parts are joined with no separator. Example: province "A", city null, county "C" and
        // address "D" give "ACD".
        for (String part : new String[]{province, city, county, address}) {
            if (part != null && !part.isEmpty()) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(address);
        // writeValue tags the value's type, so a null Boolean survives; this order must stay in
        // step with the Parcel constructor.
        dest.writeValue(isDefault);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
