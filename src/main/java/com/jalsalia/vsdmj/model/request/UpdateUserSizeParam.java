/*
 * Body-measurement request made of a gender string, integer measurements, two long ids, appName
 * and warehouse.
 */
package com.jalsalia.vsdmj.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class UpdateUserSizeParam extends VipBaseSecretParam {
    public String appName;
    public long userId;
    public String userGender;
    /**
     * userSizesId starts at -1 rather than 0; every other number starts at 0 until set.
     */
    public long userSizesId = -1;
    public int userHeight;
    public int userLowerBust;
    public int userUpperBust;
    public int userBust;
    public int userWaistline;
    public int userHipline;
    public int userShoulder;
    public int userUpperArm;
    public int userWeight;
    public int userThigh;
    public int userFootLength;
    public String warehouse;
}
