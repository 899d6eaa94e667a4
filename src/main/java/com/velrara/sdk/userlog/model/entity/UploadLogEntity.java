package com.velrara.sdk.userlog.model.entity;

/**
 * The log collector's answer to an upload; nothing in it is read.
 */
public class UploadLogEntity {
}
