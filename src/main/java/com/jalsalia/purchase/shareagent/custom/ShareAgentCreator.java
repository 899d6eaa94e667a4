/*
 * Exposes one process-wide creator through static getters, so every caller gets the same share
 * manager, controller and flow. The three createDefault overrides give this module's own
 * implementations to the base creator. The panel fragment creator is kept separately so the app
 * can swap it.
 */
package com.jalsalia.purchase.shareagent.custom;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SDKBaseCreator;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.control.ShareAgentFlow;
import com.jalsalia.purchase.shareagent.manager.ShareAgentManager;

/**
 * Static access to the share manager, controller and flow, and to the creator of the share panel
 * fragment (replaceable by the app).
 */
public class ShareAgentCreator extends SDKBaseCreator<ShareAgentManager, ShareAgentController, ShareAgentFlow> {

    private static ShareAgentCreator sInstance = new ShareAgentCreator();

    /**
     * Stays null until it is set or first read. Reading it then installs the default
     * ShareAgentFragmentCreator.
     */
    private static ISDKFragmentCreator sFragmentCreator;

    public static ShareAgentController getShareController() {
        return sInstance.getController();
    }

    public static ShareAgentManager getShareManager() {
        return sInstance.getManager();
    }

    public static ShareAgentFlow getShareFlow() {
        return sInstance.getFlow();
    }

    public static synchronized void setShareAgentFragmentCreator(ISDKFragmentCreator creator) {
        sFragmentCreator = creator;
    }

    /**
     * Both accessors are synchronized, so a concurrent set and lazy creation cannot interleave.
     * Setting null makes the next read rebuild the default.
     */
    public static synchronized ISDKFragmentCreator getShareAgentFragmentCreator() {
        if (sFragmentCreator == null) {
            sFragmentCreator = new ShareAgentFragmentCreator();
        }
        return sFragmentCreator;
    }

    @Override
    protected ShareAgentManager createDefaultManager() {
        return new ShareAgentManager();
    }

    @Override
    protected ShareAgentController createDefaultController() {
        return new ShareAgentController();
    }

    @Override
    protected ShareAgentFlow createDefaultFlow() {
        return new ShareAgentFlow();
    }
}
