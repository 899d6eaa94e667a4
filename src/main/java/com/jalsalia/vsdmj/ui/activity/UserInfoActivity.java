/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday and phone. The
 * user is read from the user manager in initData and again on a refresh broadcast, and setData
 * copies it into the views. Each edit shows a progress indicator and sends an update request
 * through the user controller. On success the new value goes into the cached user and the screen
 * is redrawn; on failure a toast appears. Avatar changes run as a chain of activity results: the
 * camera or gallery yields a timestamped file in the app's pictures folder, GetHeadPicActivity
 * crops it, and the image at the fixed crop path is shown and uploaded.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.control.user.UserActionConstants;
import com.jalsalia.vsdmj.control.user.UserCreator;
import com.jalsalia.vsdmj.model.entity.User;
import com.jalsalia.vsdmj.ui.dialog.UserInfoDialog;
import com.jalsalia.vsdmj.utils.Logger;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as the click listener for the profile rows and for the cancel buttons inside its own
 * dialogs, so onClick dispatches on view ids from several layouts.
 */
public class UserInfoActivity extends DmVaryViewActivity implements OnClickListener{
    private ImageView avatar;
    private TextView nickname;
    private TextView phone;
    private TextView userGender;
    private TextView userBirthday;
    /**
     * Cached profile, filled by initData. The update callbacks write into its fields and then call
     * setData, so it must be non-null by the time any edit succeeds.
     */
    private User user;
    /**
     * Request codes must stay distinct, because onActivityResult tells the camera, gallery, crop
     * and nickname results apart only by these values.
     */
    private final int CAMERA_CALLBACK = 1;
    private final int PICK_IMAGE_CALLBACK = 2;
    private final int CUT_PICTURE_CALLBACK = 3;
    public final int SETTING_NICKNAME = 4;
    private final int REQ_GET_PROVINCE = 5;
    private final int REQ_BIND_PHONE = 6;
    /**
     * Holds whichever dialog opened most recently (photo source, gender or date picker), so the
     * shared cancel handler closes the one on screen.
     */
    private Dialog dialog = null;
    /**
     * Bare file name, not a full path, of the image in the app's external pictures directory that
     * the crop screen receives. Both the camera and the gallery branches set it.
     */
    private String fileName = null ;
    private LinearLayout ll_user_info;
    /**
     * Static, so it is shared by all instances and replaced by each call to the callback overload
     * of startMe.
     */
    private static IUserCallback mCallback;
    
    public static void startMe(Context context) {
        Intent mIntent = new Intent(context, UserInfoActivity.class);
        context.startActivity(mIntent);
    }
    
    /**
     * Starts the screen and then stores the callback in the static field, replacing any earlier
     * callback.
     */
    public static void startMe(Context context, IUserCallback callback) {
        Intent mIntent = new Intent(context, UserInfoActivity.class);
        context.startActivity(mIntent);
        mCallback = callback;
    }
    
    /**
     * The context is cast to Activity, so passing an application or service context throws
     * ClassCastException.
     */
    public static void startMeForResult(Context context, int requestCode){
        Intent intent = new Intent(context, UserInfoActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    public static interface IUserCallback {
        public void callback(User userInfo);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //先取出存储的值
        fileName = (String) SharedPreferenceUtil.get(this, "SP_LAST_TAKE_PHOTO_PATH", "");
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Records entry to the user-info page each time the screen becomes visible, not only on
        // first creation.
        CpPage page = new CpPage(Cp.page.USER_INFO_PAGE);
        CpPage.enter(page);
    }
    
    @Override
    protected String[] provideBroadcastActions() {
        // Subscribes to the refresh action so that profile changes made elsewhere redraw this
        // screen.
        return new String[] {UserActionConstants.USER_REFRESH_ACTION};
    }
    
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // initData ignores its Bundle, so passing null simply reloads the user from the user
        // manager.
        if (action.equals(UserActionConstants.USER_REFRESH_ACTION)) {
            initData(null);
        }
        super.onReceiveBroadcast(action, intent);
    }
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    public View provideDataView() {
        // ll_user_info is assigned in initView, so this returns null until initView has run.
        return ll_user_info;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.head_photo).setOnClickListener(this);
        findViewById(R.id.nickname).setOnClickListener(this);
        findViewById(R.id.gender).setOnClickListener(this);
        findViewById(R.id.birthday).setOnClickListener(this);
        avatar = (ImageView) findViewById(R.id.iv_user_icon);
        nickname = (TextView) findViewById(R.id.tv_user_nickname);
        userGender = (TextView) findViewById(R.id.tv_user_gender);
        userBirthday = (TextView) findViewById(R.id.tv_user_birthday);
        phone = (TextView) findViewById(R.id.tv_phone);
        ll_user_info = (LinearLayout) findViewById(R.id.ll_user_info);
        // The base call comes after every view lookup, so ll_user_info is already set if the base
        // class asks provideDataView for it.
        super.initView(savedInstanceState);
        
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Always reads the user again instead of reusing the cached field, so it also serves as
        // the refresh path.
        user = UserCreator.getUserManager().getUser();
        setData(user);
    }
    
    private void setData(User user){
        if(user != null){
            // An empty nickname, or one equal to the fixed placeholder string, is replaced by the
            // default_nickname resource. The change is written into the user object itself, not
            // only into the label.
            if (TextUtils.isEmpty(user.nickName) || user.nickName.equals("唯品会会员")) {
                user.nickName = getResources().getString(R.string.default_nickname);
            }
            nickname.setText(user.nickName);
            userBirthday.setText(user.birthday);
            
            // Any value other than a case-insensitive "MALE", null included, shows female: "male"
            // shows male, while null or "FEMALE" shows female.
            if ("MALE".equalsIgnoreCase(user.gender)) {
                userGender.setText(R.string.male);
            } else {
                userGender.setText(R.string.female);
            }
            
            phone.setText(user.mobile);

            // ic_unlogin is shown until the avatar loads or when the load fails, and the result is
            // kept in Glide's disk cache.
            Glide.with(this)
                    .load(user.avatar)
                    .placeholder(R.drawable.ic_unlogin)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(avatar);
        }
        
    }
    

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // Every dialog this screen builds uses the same cancel id, so one branch closes whichever
        // dialog the field holds.
        case R.id.cancel:
            if (dialog != null) {
                dialog.cancel();
            }
            break;
        case R.id.head_photo:
            // Photo-source dialog: item1 takes a new picture with the camera, item2 picks an
            // existing image from the gallery.
            dialog = new UserInfoDialog(v.getContext(), R.layout.user_info_headpic_dialog);
            dialog.show();
            dialog.findViewById(R.id.cancel).setOnClickListener(this);
            dialog.findViewById(R.id.item1).setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    // The camera writes into external app storage, so the capture starts only when
                    // external storage is mounted.
                    if (isAvailableSDCard()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        DateFormat df = new DateFormat();
                        // The name is a local timestamp in the pattern yyyyMMdd_hhmmss followed by
                        // .jpg, so each capture gets its own file.
                        fileName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                        // Saved before the camera starts, because onCreate reads it back if the
                        // activity is destroyed while the camera app is in front.
                        SharedPreferenceUtil.put(UserInfoActivity.this, "SP_LAST_TAKE_PHOTO_PATH", fileName);

                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                        Uri mOutPutFileUri = Uri.fromFile(file);
                        // With EXTRA_OUTPUT the camera writes the full image to this file, so the
                        // camera result branch works from fileName rather than from the returned
                        // Intent.
                        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                        dialog.dismiss();
                        startActivityForResult(intent, CAMERA_CALLBACK);
                    } else {
                        ToastUtils.showToast(R.string.pls_check_sd);
                    }
                    
                }
            });
            dialog.findViewById(R.id.item2).setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    // Returns a content URI of the chosen image, which the gallery result branch
                    // turns into a file path.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    dialog.dismiss();
                    startActivityForResult(intent, PICK_IMAGE_CALLBACK);
                }
            });
            break;
        case R.id.nickname:
            // The nickname editor is expected to return the new name as the "nickname" extra under
            // SETTING_NICKNAME.
            Intent nickIntent = new Intent(UserInfoActivity.this,NickNameSettingActivity.class);
            startActivityForResult(nickIntent, SETTING_NICKNAME);
            break;
        case R.id.birthday:
            // The picker opens on today's date. Calendar.MONTH is zero-based, the same convention
            // DatePickerDialog uses, so no adjustment is needed here.
            final Calendar calendar = Calendar.getInstance();  
            int mYear = calendar.get(Calendar.YEAR);  
            int mMonth = calendar.get(Calendar.MONTH);
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);

            dialog = new DatePickerDialog(v.getContext(), AlertDialog.THEME_HOLO_LIGHT, new MyOnDateTimeSetListener(), mYear, mMonth, mDay);
            dialog.show();
            
            // Records entry to the birthday page when the picker opens.
            CpPage page = new CpPage(Cp.page.USER_BIRTHDAY_PAGE);
            CpPage.enter(page);
            
            break;
        case R.id.gender:
            // The gender dialog's two item labels are set in code, item1 to male and item2 to
            // female.
            dialog = new UserInfoDialog(v.getContext(), R.layout.user_info_gender_dialog0);
            dialog.show();
            dialog.findViewById(R.id.cancel).setOnClickListener(this);
            ((TextView)dialog.findViewById(R.id.item1)).setText(R.string.male);
            dialog.findViewById(R.id.item1).setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    // The label changes before the request is sent. In the request only the gender
                    // argument is non-null, and user.gender is written only on success.
                    dialog.hide();
                    userGender.setText(R.string.male);
                    SDKSupport.getSDKSupport().showProgress(UserInfoActivity.this);
                    UserCreator.getUserController().requestUpdateUserInfo(
                            UserInfoActivity.this, null, null, null, null, null, null, "MALE", null, null, null, null,
                            new VipAPICallback() {
                                public void onSuccess(Object data) {
                                    super.onSuccess(data);
                                    SDKSupport.getSDKSupport().hideProgress(UserInfoActivity.this);
                                    user.gender = "MALE";
                                    setData(user);
                                }

                                public void onFailed(com.synerel.sdk.api.VipAPIStatus status) {
                                    super.onFailed(status);
                                    SDKSupport.getSDKSupport().hideProgress(UserInfoActivity.this);
                                    ToastUtils.showToast(R.string.failed_to_update_gender);
                                };
                            });
                }
            });
            ((TextView)dialog.findViewById(R.id.item2)).setText(R.string.female);
            dialog.findViewById(R.id.item2).setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    // Mirrors the male branch, with "FEMALE" in the gender slot of the request.
                    dialog.hide();
                    userGender.setText(R.string.female);
                    SDKSupport.getSDKSupport().showProgress(UserInfoActivity.this);
                    UserCreator.getUserController().requestUpdateUserInfo(
                            UserInfoActivity.this, null, null, null, null, null, null, "FEMALE", null, null, null,
                            null, new VipAPICallback() {
                                public void onSuccess(Object data) {
                                    super.onSuccess(data);
                                    SDKSupport.getSDKSupport().hideProgress(UserInfoActivity.this);
                                    user.gender = "FEMALE";
                                    setData(user);
                                }

                                public void onFailed(com.synerel.sdk.api.VipAPIStatus status) {
                                    super.onFailed(status);
                                    SDKSupport.getSDKSupport().hideProgress(UserInfoActivity.this);
                                    ToastUtils.showToast(R.string.failed_to_update_gender);
                                };
                            });
                }
            });
            
            // Records entry to the gender page when the dialog opens.
            CpPage page1 = new CpPage(Cp.page.USER_GENDER_PAGE);
            CpPage.enter(page1);
            
            break;

        default:
            break;
        }

    }
    
    
    /**
     * Formats the chosen date and sends it as the birthday.
     */
    private class MyOnDateTimeSetListener implements OnDateSetListener {
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1. No zero padding is added, so January 5
            // gives "yyyy-1-5" with the chosen year in front.
            userBirthday.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
            SDKSupport.getSDKSupport().showProgress(UserInfoActivity.this);
            UserCreator.getUserController().requestUpdateUserInfo(
                    UserInfoActivity.this, null, null, year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, null, null, null, null,
                    null, null, null, null, new VipAPICallback() {
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            SDKSupport.getSDKSupport().hideProgress(UserInfoActivity.this);
                            // Success copies the label text that onDateSet already set, which
                            // holds the same string that was sent.
                            user.birthday = userBirthday.getText().toString();
                            setData(user);
                        }

                        public void onFailed(com.synerel.sdk.api.VipAPIStatus status) {
                            super.onFailed(status);
                            SDKSupport.getSDKSupport().hideProgress(UserInfoActivity.this);
                            ToastUtils.showToast(R.string.failed_to_update_birthday);
                        };
                    });
        }  
    } 

    
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
        case CAMERA_CALLBACK:
            Intent intent = new Intent(this, GetHeadPicActivity.class);
            // Cropping starts only when the camera reports success.
            if(RESULT_OK == resultCode) {
                // 都是做裁剪，当前有两种情况，拍照的和图片库的
                intent.putExtra("filename", fileName);
                startActivityForResult(intent, CUT_PICTURE_CALLBACK);
            } 
            break;
        case PICK_IMAGE_CALLBACK:
            // Needs both a returned Intent and RESULT_OK. Any exception on the way is logged,
            // and cropping is then not started.
            if (data != null && resultCode == RESULT_OK) {
                try {
                    // Resolves the content URI to a file path through the DATA column. If the
                    // query returns no cursor or no row, the exception lands in the catch below.
                    Uri uri = data.getData();
                    String[] filePathColumns = { MediaStore.Images.Media.DATA };
                    Cursor c = this.getContentResolver()
                            .query(uri, filePathColumns, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String imagePath = c.getString(columnIndex);

                    DateFormat df = new DateFormat();
                    // A fresh timestamped name is chosen, but unlike the camera branch it is not
                    // saved to shared preferences.
                    fileName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";

                    File sourceImage = new File(imagePath);
                    File copyImage = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                            fileName);

                    // The picked image is copied into the app's pictures folder, so the crop
                    // screen gets a file at the same kind of location as a camera shot. copyImage
                    // only prints I/O errors, so cropping starts either way.
                    copyImage(sourceImage, copyImage);

                    c.close();
                    Intent cropIntent = new Intent(this, GetHeadPicActivity.class);
                    cropIntent.putExtra("filename", fileName);
                    startActivityForResult(cropIntent, CUT_PICTURE_CALLBACK);
                } catch (Exception e) {
                    Logger.e(UserInfoActivity.class.getName(), e.toString());
                }
            }
            break;

        case CUT_PICTURE_CALLBACK:
            // Only a confirmed crop is shown and uploaded: the avatar is decoded from the fixed
            // crop path and that same file is uploaded.
            if (resultCode != RESULT_OK) break;
            // The cropped bitmap is shown before the upload begins. decodeFile returns null for a
            // missing or unreadable file, which leaves the view empty.
            avatar.setImageBitmap(getCutHeaderPic());
            File file = new File(getCutAvatarSavePath());
            SDKSupport.getSDKSupport().showProgress(this);
            // Uploads the same file that was just shown. Success only hides the progress indicator
            // and leaves the cached user unchanged.
            UserCreator.getUserController().requestUpdateUserAvatar(this, file, "200", "200", new VipAPICallback() {
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    SDKSupport.getSDKSupport().hideProgress(UserInfoActivity.this);
                }

                public void onFailed(com.synerel.sdk.api.VipAPIStatus status) {
                    super.onFailed(status);
                    SDKSupport.getSDKSupport().hideProgress(UserInfoActivity.this);
                    ToastUtils.showToast(R.string.failed_to_update_avatar);
                };
            });
            break;

        case SETTING_NICKNAME:
            // Runs whenever an Intent came back, whatever the resultCode, and shows the new name
            // before the request is sent.
            if (data != null) {
                String strNickName = data.getStringExtra("nickname");
                nickname.setText(strNickName);
                SDKSupport.getSDKSupport().showProgress(this);
                UserCreator.getUserController().requestUpdateUserNickName(this, strNickName, new VipAPICallback() {
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        SDKSupport.getSDKSupport().hideProgress(UserInfoActivity.this);
                        // Reads the name back from the label, which holds the value that was sent.
                        user.nickName = nickname.getText().toString();
                        setData(user);
                    }

                    public void onFailed(com.synerel.sdk.api.VipAPIStatus status) {
                        super.onFailed(status);
                        SDKSupport.getSDKSupport().hideProgress(UserInfoActivity.this);
                        ToastUtils.showToast(R.string.failed_to_update_nickname);
                    };
                });
            }
            break;

        default:
            break;
        }
    }

    /**
     * Decodes the image at the fixed crop path and returns null if that file is missing or cannot
     * be decoded.
     */
    public Bitmap getCutHeaderPic() {
        return BitmapFactory.decodeFile(getCutAvatarSavePath());
    }

    /**
     * Always the same head_pic.jpg in the app's external pictures directory, so each new crop
     * overwrites the last.
     */
    public String getCutAvatarSavePath() {
        File tempHeaderPicPath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "head_pic.jpg");
        return tempHeaderPicPath.getAbsolutePath();
    }

    /**
     * Copies the whole source file into the destination, creating or overwriting it. Errors are
     * printed rather than thrown, so callers cannot tell whether the copy succeeded.
     */
    public void copyImage(File sourceImage, File copyImage) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(sourceImage);
            fo = new FileOutputStream(copyImage);
            
            in = fi.getChannel();// 得到对应的文件通道
            out = fo.getChannel();// 得到对应的文件通道
            // Asks the channel to move in.size() bytes starting at offset 0 of the source into the
            // destination channel.
            in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fi != null) {
                    fi.close();
                }
                if (in != null) {
                    in.close();
                }
                if (fo != null) {
                    fo.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the fully mounted, writable state counts. Read-only media or an absent card return
     * false.
     */
    private boolean isAvailableSDCard() {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 under the given name in the app's pictures
     * directory. A null bitmap leaves an empty file behind.
     */
    private void saveImageInLocal(Bitmap bm, String fileName) {
        FileOutputStream stream = null;
        try {
            String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + fileName;
            stream = new FileOutputStream(path);
            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }
}
