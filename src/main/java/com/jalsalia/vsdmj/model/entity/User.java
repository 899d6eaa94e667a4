/*
 * Holds a user's profile fields, from id, avatar and nickname to location ids, address, phone
 * numbers, postcode and email, all as strings.
 */
package com.jalsalia.vsdmj.model.entity;

public class User {
    public String userId;
    public String avatar;
    public String nickName;
    public String gender;
    public String birthday;
    public String provinceId;
    public String cityId;
    public String countryId;
    public String address;
    public String areaCode;
    public String telephone;
    public String mobile;
    public String postCode;
    public String email;

}
