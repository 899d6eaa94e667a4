package com.synerel.sdk.vippms;

/**
 * Holder of the promotion broadcasts' actions; apps extend it with their own.
 */
public class VipPMSActionConstants {
}
