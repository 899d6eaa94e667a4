/*
 * Keeps the user's body measurements in shared preferences as one JSON string plus a dirty flag,
 * and reconciles that copy with the server while the user is logged in. syncUserSize reads the
 * local record through loadLocal, asks the user controller for the server copy, and then stores
 * the server copy, or fills the gaps in the local copy and uploads it through syncLocal2Server.
 * Each success that returns a record ends in save2Local with the dirty flag cleared, so later
 * syncs request nothing until a caller stores a record with the flag set again.
 */
package com.jalsalia.vsdmj.utils;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.session.Session;
import com.jalsalia.vsdmj.control.user.UserCreator;
import com.jalsalia.vsdmj.model.entity.UserSize;

public class UserSizeHelper {

    /**
     * Signals the end of syncUserSize and carries no data; the synced record is the one save2Local
     * has just written, readable through loadLocal.
     */
    public interface SyncSizeCompleteListener {

        void syncSizeCompleted();

    }

    /**
     * Logged out: the listener is called at once. No local record: the server copy is stored as
     * not dirty. Local record present but not dirty: nothing is requested and the listener is
     * never called. A dirty local record is uploaded (merged first when the server has one). The
     * listener is never called on failure.
     */
    public static synchronized void syncUserSize(final Context context, final SyncSizeCompleteListener syncSizeCompleteListener) {
        if (Session.isLogin()) {
            // Null here means nothing is stored under sp_user_size, as loadLocal returns.
            final UserSize userSizeLocal = loadLocal(context);
            if (userSizeLocal != null) {
                // The flag defaults to false when it was never written, so a stored record with no
                // flag counts as already synced.
                boolean userSizeDirty = (Boolean) SharedPreferenceUtil.get(context, "sp_user_size_dirty", false);
                if (userSizeDirty) {
                    // The server copy is fetched first so that fields still unset locally can be
                    // filled from it before the upload.
                    UserCreator.getUserController().requestUserSize(context, new VipAPICallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            if (data != null) {
                                UserSize userSizeServer = (UserSize) data;
                                // A different gender means the records are not merged: the server
                                // copy replaces the local one, the local values are lost, and the
                                // dirty flag is cleared.
                                if (!userSizeLocal.userGender.equalsIgnoreCase(userSizeServer.userGender)) {
                                    save2Local(context, userSizeServer, false);
                                    if (syncSizeCompleteListener != null) {
                                        syncSizeCompleteListener.syncSizeCompleted();
                                    }
                                } else {
                                    // Same gender: merge field by field, and a local id of -1
                                    // takes the server id so the update below carries the server's
                                    // id.
                                    if (userSizeLocal.id == -1) {
                                        userSizeLocal.id = userSizeServer.id;
                                    }
                                    // A local value of zero or less counts as unset and takes the
                                    // server value, while positive local values win; local height
                                    // 170 and weight 0 against server 165 and 55 give 170 and 55.
                                    if (userSizeLocal.userHeight <= 0) {
                                        userSizeLocal.userHeight = userSizeServer.userHeight;
                                    }
                                    if (userSizeLocal.userWeight <= 0) {
                                        userSizeLocal.userWeight = userSizeServer.userWeight;
                                    }
                                    if (userSizeLocal.userBust <= 0) {
                                        userSizeLocal.userBust = userSizeServer.userBust;
                                    }
                                    if (userSizeLocal.userUpperBust <= 0) {
                                        userSizeLocal.userUpperBust = userSizeServer.userUpperBust;
                                    }
                                    if (userSizeLocal.userLowerBust <= 0) {
                                        userSizeLocal.userLowerBust = userSizeServer.userLowerBust;
                                    }
                                    if (userSizeLocal.userShoulder <= 0) {
                                        userSizeLocal.userShoulder = userSizeServer.userShoulder;
                                    }
                                    if (userSizeLocal.userWaistline <= 0) {
                                        userSizeLocal.userWaistline = userSizeServer.userWaistline;
                                    }
                                    if (userSizeLocal.userHipline <= 0) {
                                        userSizeLocal.userHipline = userSizeServer.userHipline;
                                    }
                                    if (userSizeLocal.userThigh <= 0) {
                                        userSizeLocal.userThigh = userSizeServer.userThigh;
                                    }
                                    if (userSizeLocal.userUpperArm <= 0) {
                                        userSizeLocal.userUpperArm = userSizeServer.userUpperArm;
                                    }
                                    if (userSizeLocal.userFootLength <= 0) {
                                        userSizeLocal.userFootLength = userSizeServer.userFootLength;
                                    }
                                    // The dirty flag stays set until this upload answers with
                                    // data.
                                    syncLocal2Server(context, userSizeLocal, syncSizeCompleteListener);
                                }
                            } else {
                                // The server has no sizes yet: the local ones become its first copy.
                                syncLocal2Server(context, userSizeLocal, syncSizeCompleteListener);
                            }
                        }

                        // The dirty flag is left as it was, so the next call fetches and uploads
                        // again.
                        @Override
                        public void onFailed(VipAPIStatus status) {
                            super.onFailed(status);
                        }
                    });
                }
            } else {
                UserCreator.getUserController().requestUserSize(context, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // A success without data stores nothing and skips the listener, so the
                        // local record stays absent.
                        if (data != null) {
                            UserSize userSizeServer = (UserSize) data;
                            save2Local(context, userSizeServer, false);
                            if (syncSizeCompleteListener != null) {
                                syncSizeCompleteListener.syncSizeCompleted();
                            }
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                    }
                });
            }
        } else {
            if (syncSizeCompleteListener != null) {
                syncSizeCompleteListener.syncSizeCompleted();
            }
        }
    }

    /**
     * Uploads every field of the record and then stores what the server returns, not the record
     * that was sent, as the clean local copy. The arguments follow the parameter order of
     * requestUpdateUserSize, not the field order used in the merge, so a new field must be placed
     * to match that signature.
     */
    private static void syncLocal2Server(final Context context, UserSize userSize, final SyncSizeCompleteListener syncSizeCompleteListener) {
        UserCreator.getUserController().requestUpdateUserSize(context, userSize.id, userSize.userBust, userSize.userFootLength, userSize.userGender, userSize.userHeight, userSize.userHipline, userSize.userLowerBust,
                userSize.userWeight, userSize.userUpperBust, userSize.userShoulder, userSize.userWaistline, userSize.userThigh, userSize.userUpperArm, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // A success without data leaves the dirty flag set and does not call the
                        // listener.
                        if (data != null) {
                            UserSize userSize = (UserSize) data;
                            save2Local(context, userSize, false);
                            if (syncSizeCompleteListener != null) {
                                syncSizeCompleteListener.syncSizeCompleted();
                            }
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                    }
                });
    }

    /**
     * Replaces the whole stored record and sets the dirty flag in the same call; callers pass true
     * after a local edit that still has to reach the server, which is what makes syncUserSize
     * upload it.
     */
    public static void save2Local(Context context, UserSize userSize, boolean localDirty) {
        String jsonStr = JsonUtils.parseObj2Json(userSize);
        SharedPreferenceUtil.put(context, "sp_user_size", jsonStr);
        SharedPreferenceUtil.put(context, "sp_user_size_dirty", localDirty);
    }

    /**
     * Returns null when the key is missing or holds an empty string; otherwise it parses the
     * stored JSON back into a UserSize.
     */
    public static UserSize loadLocal(Context context) {
        String jsonStr = (String) SharedPreferenceUtil.get(context, "sp_user_size", "");
        UserSize userSize = TextUtils.isEmpty(jsonStr) ? null : JsonUtils.parseJson2Obj(jsonStr, UserSize.class);
        return userSize;
    }

}
