package com.jalsalia.vsdmj.session.control;

import com.synerel.sdk.subsession.flow.SubSessionFlow;

public class DmSessionFlow extends SubSessionFlow {
    public int getNextFragment(int curFragmentId) {
        switch (curFragmentId) {
            case 7:
                return 8;

            default:
                break;
        }
        return super.getNextFragment(curFragmentId);
    }

    public int getPreFragment(int curFragmentId) {
        switch (curFragmentId) {
            case 1:
                return 0;
            default:
                break;
        }
        return super.getPreFragment(curFragmentId);
    }
}
