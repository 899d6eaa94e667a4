/*
 * Holds the settings AQueryCallbackUtil reads for each request: which business codes count as
 * success, the alternative INetApi, and a table of error handlers keyed by status code.
 * processFailedData calls handleError with each failure status, which runs every handler
 * registered for that code in registration order and drops disposable ones that report having
 * handled it.
 */
package com.synerel.sdk.api;

import android.util.SparseArray;

import java.util.ArrayList;

public class ManagerConfig {

	/**
	 * Maps a status code to its handlers; the initial capacity of 4 is only a sizing hint.
	 */
	private SparseArray<ArrayList<IApiErroHandle>> mErrorHandle = new SparseArray<ArrayList<IApiErroHandle>>(4);
	
	private INetApi mNetApi;
	
	/**
	 * Only 200 counts as success; a subclass can override this to change what processDataResult
	 * accepts.
	 */
	public boolean isAPISuccessCode(int code){
		return 200 == code;
	}
	
	
	/**
	 * 注册对应错误的处理接口, 针对API接口层处理。<br>
	 * 通过接口 {@link IApiErroHandle#isDisposable()}
	 * 设置是否是可重复使用的对象，如果不可重复使用则处理成功则会被自动删除
	 * @param erro 错误码
	 * @param handle 错误码接口
	 */
	public void registerErrorHandle(int erro, IApiErroHandle handle){
		ArrayList<IApiErroHandle> handleList = mErrorHandle.get(erro);
		if(handleList == null){
			handleList = new ArrayList<IApiErroHandle>();
		}
		// Registering the same handler twice for one code is ignored.
		if(!handleList.contains(handle)){
			handleList.add(handle);
		}
		mErrorHandle.put(erro, handleList);
	}
	
	public void handleError(VipAPIStatus status){
		synchronized (mErrorHandle) {
			ArrayList<IApiErroHandle> handleList = mErrorHandle.get(status.getCode());
			if(handleList != null){
				// iterate over a copy, disposable handlers are removed from the list while looping
				for(IApiErroHandle handle : new ArrayList<IApiErroHandle>(handleList)){
					if(handle.handleError(status)){
						// A disposable handler that returns false stays registered.
						if(handle.isDisposable()){
							unreisterErrorHandle(status.getCode(), handle);
						}
					}
				}
			}
		}
	}
	
	public void unreisterErrorHandle(int erro, IApiErroHandle handle){
		ArrayList<IApiErroHandle> handleList = mErrorHandle.get(erro);
		if(handleList != null && handleList.contains(handle)){
			handleList.remove(handle);
		}
	}
	
	public void unreisterErrorHandle(IApiErroHandle handle){
		for(int i = 0; i < mErrorHandle.size(); i++){
			ArrayList<IApiErroHandle> handleList = mErrorHandle.valueAt(i);
			if(handleList != null && handleList.contains(handle)){
				handleList.remove(handle);
			}
		}
	}
	
	/**
	 * Drops every handler for the code at once.
	 */
	public void unreisterErrorHandle(int erro){
		mErrorHandle.remove(erro);
	}
	
	public INetApi getNetApi() {
		return mNetApi;
	}

	public void setNetApi(INetApi api) {
		this.mNetApi = api;
	}
}
