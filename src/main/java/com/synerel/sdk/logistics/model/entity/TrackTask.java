package com.synerel.sdk.logistics.model.entity;

/**
 * One step of a delivery: when, what happened, and who handled it.
 */
public class TrackTask {
	public String time;
	public String remark;
	public String user;
}
