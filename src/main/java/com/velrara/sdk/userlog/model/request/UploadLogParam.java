package com.velrara.sdk.userlog.model.request;

import java.io.File;

/**
 * One log upload: time in seconds, its auth code, the zipped log files and a JSON text describing
 * the client.
 */
public class UploadLogParam {

	public long timestamp;
	public String auth_code;
	public File logfile;
	public String client_info;
}
