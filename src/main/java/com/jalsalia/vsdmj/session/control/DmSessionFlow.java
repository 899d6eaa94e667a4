/*
 * Overrides two navigation steps of the base sub-session flow and hands every other fragment id to
 * the superclass.
 */
package com.jalsalia.vsdmj.session.control;

import com.synerel.sdk.subsession.flow.SubSessionFlow;
import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;

public class DmSessionFlow extends SubSessionFlow {
    public int getNextFragment(int curFragmentId) {
        // Only the set-password step is redirected, to the success screen; any other id, including
        // unknown ones, falls through to the base flow.
        switch (curFragmentId) {
            case IFragmentContainer.FRAGMENT_FIND_PASSWORD_SET_PASSWORD:
                return IFragmentContainer.FRAGMENT_FIND_PASSWORD_SUCCESS;

            default:
                break;
        }
        return super.getNextFragment(curFragmentId);
    }

    public int getPreFragment(int curFragmentId) {
        switch (curFragmentId) {
            // Going back from registration always lands on login, which is the id DmLoginFragment
            // assigns itself.
            case IFragmentContainer.FRAGMENT_REGISTER:
                return IFragmentContainer.FRAGMENT_LOGIN;
            default:
                break;
        }
        return super.getPreFragment(curFragmentId);
    }
}
