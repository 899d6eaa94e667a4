package com.jalsalia.vsdmj.model.entity;

/**
 * 绑定手机信息实体类
 *
 */
public class BoundMobileNumber {
    /**
     * 绑定手机号
     */
    public String mobile;

}
