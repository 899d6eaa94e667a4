/*
 * Records a user's body measurements as a cloneable, serializable value. Equality and hashing use
 * only gender and five measurements: shoulder, bust, upper bust, waist and hip.
 */
package com.jalsalia.vsdmj.model.entity;

import android.util.Log;

import java.io.Serializable;

public class UserSize implements Serializable, Cloneable{
	/**
	 * id starts at -1 and gender at "F" until they are set.
	 */
	public int id = -1;
	public long userId;
	public boolean defaultSize;
	public String userGender = "F";
	public int userHeight;
	public int bodySize;
	public int userWeight;
	public int userBust;
	public int userUpperBust;
	public int userUpperArm;
	public int userWaistline;
	public int userFootLength;
	public int userThigh;
	public int userLowerBust;
	public int userShoulder;
	public int userHipline;
	public long createTime;// 创建日期

	@Override
	public Object clone() {
		UserSize o = null;
        try {
            o = (UserSize) super.clone();
        } catch (CloneNotSupportedException e) {
            Log.e("usersize clone method",e.toString());
        }
        return o;
    }

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o == null) {
			return false;
		} else if (!(o instanceof UserSize)) {
			return false;
		}

		UserSize mSize = (UserSize) o;

		if(!userGender.equals(mSize.userGender)){
			return false;
		}

		if(userShoulder != mSize.userShoulder){
			return false;
		}

		if(userBust != mSize.userBust){
			return false;
		}

		if(userUpperBust != mSize.userUpperBust){
			return false;
		}

		if(userWaistline != mSize.userWaistline){
			return false;
		}

		if(userHipline != mSize.userHipline){
			return false;
		}

		return true;
	}

	/**
	 * Uses the same fields as equals, so equal sizes share a hash code.
	 */
	@Override
	public int hashCode() {
		// A null gender counts as 0. For example, "F" with all five measurements at 0 gives 70 ×
		// 31^5 = 2004040570.
		int result = userGender != null ? userGender.hashCode() : 0;
		result = 31 * result + userShoulder;
		result = 31 * result + userBust;
		result = 31 * result + userUpperBust;
		result = 31 * result + userWaistline;
		result = 31 * result + userHipline;
		return result;
	}
}
