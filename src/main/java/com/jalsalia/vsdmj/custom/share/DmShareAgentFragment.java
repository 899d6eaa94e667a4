/*
 * Extends the share picker so each tapped share target is logged as a SHARE_TO statistics event
 * before the base class handles the tap. The tapped item's id is mapped to a share_platform_id,
 * which is sent as a small JSON string.
 */
package com.jalsalia.vsdmj.custom.share;

import android.view.View;
import android.widget.AdapterView;

import com.jalsalia.purchase.shareagent.model.entity.ShareAppInfo;
import com.jalsalia.purchase.shareagent.ui.fragment.ShareAgentFragment;
import com.jalsalia.vsdmj.common.statistics.Cp;
import com.jalsalia.vsdmj.common.statistics.CpManager;

public class DmShareAgentFragment extends ShareAgentFragment {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event is triggered before the base handler runs.
        trigShareClickCpEvent(parent, position);
        super.onItemClick(parent, view, position, id);
    }

    /**
     * 分享点击埋点，将分享应用映射为 share_platform_id
     */
    protected void trigShareClickCpEvent(AdapterView<?> parent, int position) {
        ShareAppInfo info = (ShareAppInfo) parent.getAdapter()
                                                 .getItem(position);

        // The default 99 covers every id not listed below. For example, id 16 sends "2" and id 5
        // sends "99".
        int sharePlatFormId = 99;

        switch (info.mId) {
            case 1:
                sharePlatFormId = 1;
                break;
            case 16:
                sharePlatFormId = 2;
                break;
            case 2:
                sharePlatFormId = 7;
                break;
        }

        CpManager.getInstance().triggerEvent(Cp.Event.SHARE_TO, "{\"share_platform_id\":\"" + sharePlatFormId + "\"}");
    }
}
