package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Each field is a String and stays null unless a caller sets it.
 */
public class UpdateUserInfoParam extends VipBaseSecretParam {
    public String areaCode;//电话区号
    public String email;//邮箱
    public String mobile;//手机
    public String telephone;//电话
    public String birthday;//生日
    public String gender;//性别
    public String countryId;//国家
    public String provinceId;//省
    public String cityId;//市
    public String address;//详情地址
    public String postCode;//邮编
}
