/*
 * Runs a share in three steps. prepareShareScene uses the request's scene id, getShareInfo uses
 * the tapped channel's type, and doShare gets this fragment as its listener. onCreate wraps the
 * request's callback so the caller hears every outcome before the panel closes. mSharing blocks
 * taps from the first server call until that outcome. Errors found by the panel are sent through
 * shareFinished with the share error codes, so they reach the same wrapped callback.
 */
package com.jalsalia.purchase.shareagent.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.R;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareAppInfo;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.utils.UtileTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: a grid of share channels for the controller's current request. Tapping one
 * loads the scene and its content for that channel and hands it to the channel's SDK. Every end of
 * the share, including the panel's own errors, goes through ShareAgentController.shareFinished,
 * which reports to the caller's listener and then to onShareCB here, which closes the panel.
 */
public class ShareAgentFragment extends Fragment implements AdapterView.OnItemClickListener, IShareListener {

    /**
     * Panel entries in display order. Each id is a channel value that UtileTools.getShareType
     * turns into the channel name sent to the server.
     */
    private final List<ShareAppInfo> mApps = new ArrayList<ShareAppInfo>();
    /** A share is under way; further taps are ignored. */
    private boolean mSharing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids 1, 2, 4, 8 and 16 are distinct powers of two, and getItemId returns them as row
        // ids.
        mApps.add(new ShareAppInfo(1, R.string.ishare_wxfriend, R.drawable.ishare_logo_wxfriend));
        mApps.add(new ShareAppInfo(2, R.string.ishare_wxquan, R.drawable.ishare_logo_wxquan));
        mApps.add(new ShareAppInfo(4, R.string.ishare_qqfriend, R.drawable.ishare_logo_qqfriend));
        mApps.add(new ShareAppInfo(8, R.string.ishare_qzone, R.drawable.ishare_logo_qzone));
        mApps.add(new ShareAppInfo(16, R.string.ishare_sina, R.drawable.ishare_logo_sina));

        // Each onCreate wraps whatever callback the request holds at that moment. A recreated
        // fragment therefore chains onto the earlier wrapper instead of replacing it.
        ShareRequest request = ShareAgentCreator.getShareController().getRequest();
        if (request != null) {
            // The outcome reaches the caller's listener first, then this panel.
            final IShareListener callerListener = request.getCallBack();
            request.setCallBack(new IShareListener() {
                @Override
                public void onShareCB(int result, int appId, String message) {
                    // The caller may have given no listener; the panel still closes through its
                    // own onShareCB.
                    if (callerListener != null) {
                        callerListener.onShareCB(result, appId, message);
                    }
                    ShareAgentFragment.this.onShareCB(result, appId, message);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ishare_fragment_share, container, false);
        GridView grid = (GridView) root.findViewById(R.id.ishare_grid);
        grid.setAdapter(new ShareAppAdapter(inflater, mApps));
        grid.setOnItemClickListener(this);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel();
            }
        };
        // Both the cancel button and a tap on the background only finish the activity. No outcome
        // is reported to any listener.
        root.findViewById(R.id.ishare_cancel).setOnClickListener(close);
        root.findViewById(R.id.ishare_root).setOnClickListener(close);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ShareAgentController controller = ShareAgentCreator.getShareController();
        final ShareRequest request = controller.getRequest();
        // Taps are ignored while a share runs, or once the request is gone after
        // ShareAgentActivity.onDestroy cleared it.
        if (mSharing || request == null) {
            return;
        }
        final ShareAppInfo app = (ShareAppInfo) parent.getAdapter().getItem(position);
        // An unavailable channel ends the share at once with code 4, before mSharing is set.
        if (!controller.isAppEnable(getActivity(), app.mId)) {
            controller.shareFinished(getActivity().getApplicationContext(), 4, "app not installed");
            return;
        }
        // Set before the asynchronous calls, so a second tap during loading is dropped. Only
        // onShareCB clears it again.
        mSharing = true;
        controller.prepareShareScene(request.getSenceId(), new IRequestCallBack<ShareSceneBean>() {
            @Override
            public void onResponse(int rspCode, ShareSceneBean scene) {
                if (rspCode != 0 || scene == null) {
                    // A success code without data becomes 6, so this error path never reports 0.
                    // For example, rspCode 0 with a null scene gives 6, while rspCode 3 is passed
                    // on as 3.
                    endWithError(controller, rspCode == 0 ? 6 : rspCode, "no share scene");
                    return;
                }
                controller.getShareInfo(scene, UtileTools.getShareType(app.mId), new IRequestCallBack<ShareBean>() {
                    @Override
                    public void onResponse(int rspCode, ShareBean bean) {
                        // The content reply can arrive after the panel was closed. With no
                        // activity left, the result is dropped.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        if (rspCode != 0 || bean == null) {
                            endWithError(controller, rspCode == 0 ? 6 : rspCode, "no share content");
                            return;
                        }
                        // This fragment is passed as doShare's listener.
                        controller.doShare(bean, app.mId, ShareAgentFragment.this, activity);
                    }
                });
            }
        });
    }

    /**
     * Reports an error found by the panel through shareFinished, so it reaches the caller and then
     * onShareCB. When the fragment is detached, nothing is reported.
     */
    private void endWithError(ShareAgentController controller, int code, String msg) {
        if (getActivity() != null) {
            controller.shareFinished(getActivity().getApplicationContext(), code, msg);
        }
    }

    /**
     * The share ended (result 0 = shared); closes the panel.
     */
    @Override
    public void onShareCB(int result, int appId, String message) {
        // The tap guard is reset for every outcome, whatever the result code, and the panel then
        // closes.
        mSharing = false;
        closePanel();
    }

    /**
     * Skips an activity that is already finishing, so several close paths firing in turn call
     * finish only once.
     */
    private void closePanel() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Holds the fragment's own mApps list itself, not a copy.
     */
    private static class ShareAppAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final List<ShareAppInfo> mItems;

        ShareAppAdapter(LayoutInflater inflater, List<ShareAppInfo> items) {
            mInflater = inflater;
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public ShareAppInfo getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).mId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView. Icon and name are set again for every position,
            // so a reused row shows the current entry.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.ishare_item_app, parent, false);
            }
            ShareAppInfo info = mItems.get(position);
            ((ImageView) convertView.findViewById(R.id.ishare_item_icon)).setImageResource(info.mIconRes);
            ((TextView) convertView.findViewById(R.id.ishare_item_name)).setText(info.mNameRes);
            return convertView;
        }
    }
}
