package com.synerel.sdk.custom;

/**
 * Holds a module's manager, controller and flow. Each is made on first use by the create method,
 * unless a custom one was set before.
 */
public abstract class SDKBaseCreator<M, C, F> {

	private M mManager;
	private C mController;
	private F mFlow;

	protected abstract M createDefaultManager();

	protected abstract C createDefaultController();

	protected abstract F createDefaultFlow();

	public synchronized M getManager() {
		if (mManager == null) {
			mManager = createDefaultManager();
		}
		return mManager;
	}

	public synchronized C getController() {
		if (mController == null) {
			mController = createDefaultController();
		}
		return mController;
	}

	public synchronized F getFlow() {
		if (mFlow == null) {
			mFlow = createDefaultFlow();
		}
		return mFlow;
	}

	public synchronized void setCustomManager(M manager) {
		mManager = manager;
	}

	public synchronized void setCustomController(C controller) {
		mController = controller;
	}

	public synchronized void setCustomFlow(F flow) {
		mFlow = flow;
	}
}
