package com.synerel.sdk.cordova.utils;

/**
 * The name Cordova uses for FileDirManager (same static methods).
 */
public class H5FileDirManager extends FileDirManager {
}
