/*
 * Share-agent screen that adds statistics on top of the parent's behaviour. A tap on a share
 * target records which platform was chosen. A share result records its status, platform and
 * message. Both overrides report first and then call super, so the parent's sharing flow runs
 * unchanged.
 */
package com.jalsalia.vsdmj.shareagent.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.purchase.shareagent.model.entity.ShareAppInfo;
import com.jalsalia.purchase.shareagent.ui.fragment.ShareAgentFragment;
import com.jalsalia.purchase.shareagent.utils.UtileTools;
import com.jalsalia.vsdmj.common.Cp;

import org.json.JSONObject;

public class DmShareAgentFragment extends ShareAgentFragment {

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        ShareAppInfo app = (ShareAppInfo) parent.getAdapter().getItem(position);
        if (app != null) {
            // Share types other than the five checked below keep platform_id 0.
            String type = UtileTools.getShareType(app.mId);
            if (type != null) {
                int platform_id = 0;
                if (type.equals("qzone")){
                    platform_id = 5;
                }
                if (type.equals("qqfriend")){
                    platform_id = 4;
                }
                if (type.equals("wxquan")){
                    platform_id = 7;
                }
                if (type.equals("wxfriend")){
                    platform_id = 1;
                }
                if (type.equals("sina")){
                    platform_id = 2;
                }
                // The id is sent as a quoted string here, while the status event below sends it as
                // a number.
                CpEvent.trig(Cp.event.SHARE_TO_EVENT, "{\"share_platform_id\":\"" + platform_id + "\"}");
            }
        }
        super.onItemClick(parent, view, position, id);
    }
    @Override
    public void onShareCB(int reponse, int appId, String msg) {
        StringBuilder cpStringBuilder = new StringBuilder();
        // Same payload as the default callback in DmShare: status 0 only for reponse 0, and appId
        // 16, 1 and 2 mapped to 2, 1 and 7, anything else to 99.
        cpStringBuilder.append("{\"share_status\":").append(reponse == 0 ? 0 : 1);

        int sharePlatFormId = 99;
        switch (appId) {
            case 16:
                sharePlatFormId = 2;//sina
                break;
            case 1:
                sharePlatFormId = 1;
                break;
            case 2:
                sharePlatFormId = 7;
                break;
        }
        cpStringBuilder.append(", \"share_platform_id\":").append(sharePlatFormId).append(", \"platform_version\": ").
                append("\"\"").append(", \"return_results\":").append(JSONObject.quote(msg)).append("}");

        CpEvent.trig(Cp.event.SHARE_STATUS_EVENT, cpStringBuilder.toString());
        super.onShareCB(reponse, appId, msg);
    }
}
