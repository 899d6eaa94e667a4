package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vsdmj.model.entity.Advertise;

import java.util.List;

/**
 * 获取广告的返回数据
 */
public class AdZoneResult extends BaseResult<List<Advertise>> {

}
