/*
 * Factory that swaps in the sub-session manager, controller and flow as the defaults.
 * SubSessionController casts the manager it receives to SubSessionManager, so this pairing must be
 * kept.
 */
package com.synerel.sdk.subsession.customer;

import com.synerel.sdk.custom.SDKBaseCreator;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.flow.SessionFlow;
import com.synerel.sdk.session.manager.SessionManager;
import com.synerel.sdk.subsession.controller.SubSessionController;
import com.synerel.sdk.subsession.flow.SubSessionFlow;
import com.synerel.sdk.subsession.manager.SubSessionManager;

public class SubSessionCreator extends SDKBaseCreator<SessionManager, SessionController,
        SessionFlow> {

    @Override
    protected SessionManager createDefaultManager() {
        return new SubSessionManager();
    }

    @Override
    protected SessionController createDefaultController() {
        return new SubSessionController();
    }

    @Override
    protected SessionFlow createDefaultFlow() {
        return new SubSessionFlow();
    }
}
