package com.synerel.sdk.logistics.model.entity;

import java.util.List;

/**
 * The delivery of an order: carrier, tracking number and the steps so far, oldest first.
 */
public class Logistics {
	public String company;
	public String trackingNo;
	public List<TrackTask> timeline;
}
