/*
 * Plain serializable data holder with public mutable fields and no behaviour.
 */
package com.jalsalia.vsdmj.model.entity;

import java.io.Serializable;

public class AdZone implements Serializable {
	
	public int zone_id;
	public int gomethod; //0: 查看大图模式
	public String adLink;
	public String adTitle;
	public String adPicUrl;
    public int bannerId;
    
    
	
}
