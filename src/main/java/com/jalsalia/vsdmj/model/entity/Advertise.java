package com.jalsalia.vsdmj.model.entity;

import java.io.Serializable;

/**
**@Desc 引导页广告实体
**
**
**/
public class Advertise implements Serializable{
	/**
	 * All fields except gomethod are strings, so numeric codes such as sex, isbutton and
	 * is_preload must be parsed before comparing. Only a String can hold the empty "no limit"
	 * value described for sex.
	 */
	public String filename;//文件名
	public String sfilename;//文件名小图
	public String pictitle;//图片标题
	public String weight;//权重
	public String sex;//0:男 1:女,''为不限
	public String zone_id;//城市id,0为不限
	public String warehouse;//老后台仓id
	public String showtime;//图片展示时间,单位秒
	public String showtype;//图片类型:0:通用,1:华南,2:华北,3:华中
	public String areaid;
	public String resolution;//图片分辨率 360:低分辨率 480:中分辨率 540:高分辨率 720:超高分辨率
	public String group;//用户组
	public String url;//链接地址
	public String isbutton;//是否有跳过展示按钮 0:没有 1:有
	public String comments;//备注
	public String activate_time;//广告生效时间
	public String expire_time;//广告失效时间
	public String adlink;//广告链接
	public String bannerid;//扩展属性id,值为''表明无扩展属性
	public String bannerId;//广告id
	public String tag;
	public int gomethod;//跳转:广告跳转方式，0：在广告内部显示，1：通过HTTP外链显示，2：js跳转，3：商品详情页，4频道页
	public String target;
	public String version;
	public String imgFullPath;
	public String service_provider;//合作商
	public String is_preload;//是否预加载资源图片 0:不预加载，1:预加载
	public String ass_bannerid;//辅助banner_id
	public String pic_subfileId;//图片文件id
}
