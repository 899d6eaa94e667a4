/*
 * Starts the user size screens from a Context. The update screen always receives EXTRA_MODE and a
 * non-null UserSize, since a null size is replaced with an empty one.
 */
package com.jalsalia.vsdmj.control.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.vsdmj.model.entity.UserSize;
import com.jalsalia.vsdmj.ui.activity.UserSizeActivity;
import com.jalsalia.vsdmj.ui.activity.UserUpdateSizeActivity;

/**
 * 如果某个控制需要跳转新的activity,请在这里实现,方便统一管理.
 */
public class UserFlow {
	
	/**
	 * Opens the size screen with no extras.
	 */
	public void startUserSizeActivity(Context context){
		Intent intent = new Intent(context, UserSizeActivity.class);
		context.startActivity(intent);
	}
	
	public void startUserUpdateSizeActivity(Context context){
		// Defaults to MODE_BASIC and an empty UserSize.
		startUserUpdateSizeActivity(context, UserUpdateSizeActivity.MODE_BASIC, new UserSize());
	}
	
	public void startUserUpdateSizeActivity(Context context, int mode, UserSize size){
		// Replacing null keeps the EXTRA_USER_SIZE extra present for the screen to read.
		if(size == null){
			size = new UserSize();
		}
		Intent intent = new Intent(context, UserUpdateSizeActivity.class);
		intent.putExtra(UserUpdateSizeActivity.EXTRA_MODE, mode);
		intent.putExtra(UserUpdateSizeActivity.EXTRA_USER_SIZE, size);
		context.startActivity(intent);
	}
	
	/**
	 * context must be an Activity, since any other Context fails the cast with ClassCastException.
	 * The result returns to that Activity under req_code.
	 */
	public void startUserUpdateSizeActivityForResult(Context context, int mode, UserSize size, int req_code){
		if(size == null){
			size = new UserSize();
		}
		Intent intent = new Intent(context, UserUpdateSizeActivity.class);
		intent.putExtra(UserUpdateSizeActivity.EXTRA_MODE, mode);
		intent.putExtra(UserUpdateSizeActivity.EXTRA_USER_SIZE, size);
		((Activity)context).startActivityForResult(intent, req_code);
	}
}
