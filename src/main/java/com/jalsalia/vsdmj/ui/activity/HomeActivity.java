/*
 * Runs the app's main screen with three tabs: home, cart and user center. Each tab is a fragment
 * added once to a shared container and switched by hiding and showing. The tab comes from the
 * INTENT_TAB extra at creation and on new intents, or from clicks on the bottom tab views; setTab
 * marks the selected view and then swaps fragments. On creation it reads the stored warehouse key,
 * registers for warehouse callbacks, stops two alarms and starts a version check. On first resume
 * with no key it asks DmWareActivity for a warehouse, whose result can reload content or end the
 * process. The cart tab shows a count and countdown, redrawn on resume, on cart and session
 * broadcasts and after cart requests.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.alarm.AlarmBroadcastReceiver;
import com.jalsalia.vsdmj.alarm.AlarmControl;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.common.version.VersionManager;
import com.jalsalia.vsdmj.push.NotificationActionActivity;
import com.jalsalia.vsdmj.push.PushUtils;
import com.jalsalia.vsdmj.ui.fragment.HomeFragment;
import com.jalsalia.vsdmj.ui.fragment.UserCenterFragment;
import com.jalsalia.vsdmj.ui.widget.ExtTimeTickerView;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.jalsalia.vsdmj.webview.WebViewConfig;

public class HomeActivity extends BaseActivity implements View.OnClickListener, VersionManager.VersionCallback, IWareHouse {
    /**
     * Tab indexes shared by startMe, the INTENT_TAB extra, setTab and changeFragment; any other
     * value selects no tab view, but changeFragment's default still shows the home fragment.
     */
    public static final int ITEM_INDEX = 0;
    public static final int ITEM_CART = 1;
    public static final int ITEM_USER = 2;
    
    /**
     * Key of the int extra that handleIntent reads to pick the tab, defaulting to ITEM_INDEX when
     * absent.
     */
    public static final String INTENT_TAB = "intent_tab";
    public static final String EXTRA_REFRESH = "extra_refresh";

    private HomeFragment homeFragment;
    private UserCenterFragment userCenterFragment;
    private CartFragment cartFragment;
    
    /**
     * Currently selected tab; handleIntent skips tab changes equal to it, and the five-minute cart
     * dialog is not shown while it is ITEM_CART.
     */
    private int mIndex = ITEM_INDEX;
    
    private LinearLayout tabLayout;
    
    private RelativeLayout tabCart;
    private TextView tabIndex;
    private TextView tabMyCenter;
    
    private boolean launchSplash = false;

	/**
	 * Never rises above 1, so the warehouse check in onResume runs on the first resume only.
	 */
	private int resumeCount = 0;

	/**
	 * Time in ms of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long mClickExitTime = 0;
	
	/**
	 * Opens the main screen on the home tab.
	 */
	public static void startMe(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_TAB, ITEM_INDEX);
        context.startActivity(intent);
    }
    
    /**
     * Opens the main screen on tab i, expected to be one of the ITEM_ constants.
     */
    public static void startMe(Context context, int i) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_TAB, i);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The key is set before super.onCreate runs, so it is already in AppConfig for any work
    	// done there.
    	AppConfig.WAREHOUSE_KEY = WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
		super.onCreate(savedInstanceState);
		// Stays registered until onDestroy removes it, so warehouse callbacks such as refreshAll
		// and resetTitle reach this activity while it lives.
		WareHouseHelper.addWareHouseCallback(this);
		AlarmControl.getInstance().stopAlarmOrder();
		AlarmControl.getInstance().stopAlarmCart();
		// The outcome comes back through versionResult, which can finish this activity.
		checkVersion();

        // handleIntent may call setTab, which uses the tab views and fragments, so initView must
        // already have run.
        handleIntent(getIntent());
	}

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeCount==0) {
			resumeCount++;
			// An empty key means no warehouse is chosen yet, so the chooser opens in the mode that
			// blocks the main screen.
			if(TextUtils.isEmpty(AppConfig.WAREHOUSE_KEY)){
				Intent intent = new Intent(HomeActivity.this,DmWareActivity.class);
				intent.putExtra(DmWareActivity.BLOCK_MODE, DmWareActivity.STARTED_BEFORE_MAIN_SHOWN);
				// The chosen warehouse is reported back in onActivityResult under REQ_WAREHOUSE.
				startActivityForResult(intent, REQ_WAREHOUSE);
			}
		}
        // Runs on every resume so the badge is redrawn from the current cart state whenever the
        // screen comes back.
        updateCartBtnState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    	// All three fragments are created and added once to the same container; later tab switches
    	// only hide and show these instances.
    	homeFragment = new HomeFragment();
    	userCenterFragment = new UserCenterFragment();
    	cartFragment = CartFragment.newInstanceAsTab();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.sdk_activity_fragment_container, homeFragment, "home");
        fragmentTransaction.add(R.id.sdk_activity_fragment_container, cartFragment, "cart");
        fragmentTransaction.add(R.id.sdk_activity_fragment_container, userCenterFragment, "user");
        // Only home stays visible after this commit; changeFragment decides what to do by asking
        // these same instances isHidden.
        fragmentTransaction.hide(userCenterFragment);
        fragmentTransaction.hide(cartFragment);
        fragmentTransaction.commit();
        
    	initBottomTab();
    	showOpGuide();
    }

    @Override
    protected void initListener() {
    	mRootView.findViewById(R.id.tab_index).setOnClickListener(this);
    	mRootView.findViewById(R.id.tab_cart).setOnClickListener(this);
    	mRootView.findViewById(R.id.tab_mycenter).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

	private void initBottomTab() {
    	tabLayout = (LinearLayout) mRootView.findViewById(R.id.tab_layout);
    	tabIndex = (TextView) mRootView.findViewById(R.id.tab_index);
        tabCart = (RelativeLayout) findViewById(R.id.tab_cart);
        tabMyCenter = (TextView) mRootView.findViewById(R.id.tab_mycenter);
    	setTab(mIndex);
    }


    private void showOpGuide() {
        // The flag is stored as the string "no" or "yes", and a missing value reads as "no".
        String haveGuided = (String)SharedPreferenceUtil.get(getApplicationContext(), "sp_have_guided_precise_buy", "no");
        if ("no".equalsIgnoreCase(haveGuided)) {
        	// The flag is written before the popup is shown, so the guide appears at most once
        	// even if showing it throws.
        	SharedPreferenceUtil.put(getApplicationContext(), "sp_have_guided_precise_buy", "yes");
        	// Waits 500 ms on the application handler before inflating and showing the guide.
        	DmApplication.getHandler().postDelayed(new Runnable() {
        		
        		@Override
        		public void run() {
        			try {
	        			ViewGroup helpView = (ViewGroup)getLayoutInflater().inflate(R.layout.popup_main_help, null, false);
	        			final PopupWindow mPop = new PopupWindow(helpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
	        			mPop.setFocusable(true);
	        			mPop.setOutsideTouchable(true);
	        			mPop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_alpha88)));
	        			mPop.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
	        			// A tap anywhere on the full-screen guide dismisses it.
	        			helpView.setOnClickListener(new View.OnClickListener() {
	        				
	        				@Override
	        				public void onClick(View v) {
	        					mPop.dismiss();
	        				}
	        			});
        			} catch (Exception e) {}
        		}
        	}, 500);
        }
    }

	
	/**
	 * For 0, 1 or 2, exactly one tab view ends up selected, and the visible fragment is then
	 * swapped to match.
	 */
	private void setTab(int i) {
		switch (i) {
		case ITEM_INDEX:
			tabCart.setSelected(false);
			tabMyCenter.setSelected(false);
			tabIndex.setSelected(true);
			break;
		case ITEM_CART:
			tabIndex.setSelected(false);
			tabMyCenter.setSelected(false);
			tabCart.setSelected(true);
			break;
		case ITEM_USER:
			tabIndex.setSelected(false);
			tabCart.setSelected(false);
			tabMyCenter.setSelected(true);
			break;
		}
		changeFragment(i);
		
	}
	
	@Override
	public void onClick(View v) {
		// Each tab click stores the new index in mIndex before calling setTab, so handleIntent and
		// the broadcast handler see the current tab.
		switch (v.getId()) {
		case R.id.tab_index:
			mIndex = ITEM_INDEX;
			setTab(mIndex);
			break;
		case R.id.tab_cart:
			mIndex = ITEM_CART;
			setTab(mIndex);
			break;
		case R.id.tab_mycenter:
			mIndex = ITEM_USER;
			setTab(mIndex);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate so the helper no longer calls back into a
		// destroyed activity.
		WareHouseHelper.getWareHouseCallBack().remove(this);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Instance state is intentionally not saved.
	}

	/**
	 * Each branch commits only when the target fragment is hidden, so choosing the tab already
	 * shown does nothing; an unknown type falls to the home branch.
	 */
	private void changeFragment(int type){
		switch(type){
	    case ITEM_CART:
	    	if(cartFragment.isHidden()){
				FragmentTransaction fragmentTransaction =getSupportFragmentManager().beginTransaction();
				fragmentTransaction.hide(homeFragment);
				fragmentTransaction.hide(userCenterFragment);
				fragmentTransaction.show(cartFragment);
				fragmentTransaction.commit();
			}
	        break;
	    case ITEM_USER:
	    	if(userCenterFragment.isHidden()){
				FragmentTransaction fragmentTransaction =getSupportFragmentManager().beginTransaction();
				fragmentTransaction.hide(homeFragment);
				fragmentTransaction.hide(cartFragment);
				fragmentTransaction.show(userCenterFragment);
				fragmentTransaction.commit();
			}
	        break;
	    default:
	    	if(homeFragment.isHidden()){
				FragmentTransaction fragmentTransaction =getSupportFragmentManager().beginTransaction();
				fragmentTransaction.hide(userCenterFragment);
				fragmentTransaction.hide(cartFragment);
				fragmentTransaction.show(homeFragment);
				fragmentTransaction.commit();
			}
	        break;
	    }
	}

	
	public void updateCartBtnState() {
	    final TextView countTipTv = (TextView) mRootView.findViewById(R.id.cart_count);
	    final TextView titleTv = (TextView) mRootView.findViewById(R.id.tab_cart_text);
	    final ExtTimeTickerView timeTickerTv = (ExtTimeTickerView) mRootView
	            .findViewById(R.id.tab_cart_countdown);
	
	    //判断购物车商品是否为0，若为0，则不显示购物车的数量和时间
	    boolean hasProduct = false;
	    // The badge appears only when logged in, the cart detail exists, skuCount is non-empty and
	    // not "0", count is non-empty and time remains; e.g. skuCount "3" with 120000 ms left
	    // hides the title, shows "3" and starts the ticker from 120000.
	    boolean isLogin = Session.isLogin();
	    if (isLogin) {
	        CartDetail cartDetail = Cart.getCartDetail();
	        if (cartDetail != null) {
	            String skuCount = cartDetail.skuCount;
	            long remainingTimeInMillis = Cart.getRemainingTime();
	            if (!TextUtils.isEmpty(skuCount) && !skuCount.equals("0") && !TextUtils.isEmpty(cartDetail.count)
	                    && remainingTimeInMillis > 0) {
	                hasProduct = true;
	                
	                titleTv.setVisibility(View.GONE);
	                countTipTv.setVisibility(View.VISIBLE);
	                timeTickerTv.setVisibility(View.VISIBLE);
	                
	                countTipTv.setText(skuCount);
	                timeTickerTv.startInTimeMillis(remainingTimeInMillis);
	            }
	        }
	    }
	    
	    // Any failed condition restores the plain tab title and stops the ticker so it no longer
	    // counts down while hidden.
	    if (!hasProduct) {
	        titleTv.setVisibility(View.VISIBLE);
	        countTipTv.setVisibility(View.GONE);
	        timeTickerTv.setVisibility(View.GONE);
	        
	        timeTickerTv.stop();
	    }
	}
	
	private synchronized void checkVersion() {
		VersionManager manager = new VersionManager();
		// Passing this as the callback sends the result to versionResult.
		manager.checkAPK(this, false, this);
		
	}
	
	/**
	 * A result of UPDATE_ACTIVITY_FINISH from the version check closes this activity. Every other
	 * result is ignored.
	 */
	@Override
	public void versionResult(int result) {
		switch (result) {
		case VersionManager.UPDATE_ACTIVITY_FINISH:
			finish();
			break;
		}
	}

	@Override
	protected String getStatisticsPageName() {
		return "channel";
	}

	@Override
	public int cartNum() {
		// Parses the cart's count string, e.g. "5" gives 5; a null cart detail or empty count
		// gives 0.
		return Cart.getCartDetail() != null && !StringUtils.isEmpty(Cart.getCartDetail().count) ? Integer.parseInt(Cart.getCartDetail().count) : 0;
	}

	@Override
	public void resetTitle(String chinaName) {
		homeFragment.resetTitle(chinaName);
	}

	@Override
	public void refreshAll() {
		
		// The key is re-read and copied into AppConfig, the statistics config and the web view
		// config before the home fragment reloads and the cart badge is requested again.
		String warehouse_key = WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
    	AppConfig.WAREHOUSE_KEY = warehouse_key;
		CpConfig.warehouse = AppConfig.WAREHOUSE_KEY;
		WebViewConfig.updateWareHouse();
		homeFragment.refreshAll();
		requestCart();
	}
	/**
	 * Request code that onActivityResult matches for the DmWareActivity result.
	 */
	public static final int REQ_WAREHOUSE = 1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(REQ_WAREHOUSE==requestCode){
			if(Activity.RESULT_OK==resultCode){
				// A PROVINCE extra reloads everything. FINISHSELF set to true ends the whole
				// process.
				if(data.hasExtra(DmWareActivity.PROVINCE)){
					refreshAll();
				}
				if(data.hasExtra(DmWareActivity.FINISHSELF)&&data.getBooleanExtra(DmWareActivity.FINISHSELF, false)){
					finish();
					exit();
				}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back presses more than 2000 ms apart only show a toast; e.g. a press at 10000 ms
			// records the time, one at 11500 ms exits, and one at 12500 ms shows the toast again.
			if (System.currentTimeMillis() - mClickExitTime > 2000) {
				ToastUtils.showToast(R.string.exit_confir);
				mClickExitTime = System.currentTimeMillis();
				return false;
			} else {
				clearAllData();
				finish();
				// exit ends the whole process, not only this activity.
				exit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void clearAllData() {
		
	}
	@Override
	protected String[] provideBroadcastActions() {
		// Each of these seven actions has a branch in onReceiveBroadcast below.
		return new String[] { 
				AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_MAIN_PAGE,
				CartActionConstants.CART_REFRESH,
				CartActionConstants.CART_TIMER_REFRESH,
				SessionActionConstants.SESSION_LOGOUT, SessionActionConstants.SESSION_LOGIN_SUCCESS,
				SessionActionConstants.SESSION_REGISTER_SUCCESS, SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS };

	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		if (CartActionConstants.CART_REFRESH.equals(action) || CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
			updateCartBtnState();
		} else if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
			// Once logged out the badge falls back to the plain title, and the web view token is
			// updated to match the session.
			updateCartBtnState();
			WebViewConfig.updateUserToken();
		} else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action) || SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action)
				|| SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS.equals(action)) {
			// requestCart redraws the badge when the request ends, whether it succeeds or fails.
			requestCart();
			WebViewConfig.updateUserToken();
		}else if(AlarmBroadcastReceiver.ACTION_SHOW_5MIN_DIALOG_MAIN_PAGE.equals(action)){
			//判断是否在购物车页面
			if(mIndex!=ITEM_CART){
				// OK opens the cart flow from this activity; cancel does nothing.
				AlarmControl.getInstance().show5minGoCartDialog(this, new ICartNoticationListener(){

					@Override
					public void onClickOK() {
						//跳转到购物车
						CartCreator.getCartFlow().enterCart(HomeActivity.this);
					}

					@Override
					public void onClickCancle() {
						
					}
					
				});
			}
		}
	}
	/**
	 * System.exit(0) ends the process for every activity, which is why the back-press and
	 * warehouse paths call it after finish.
	 */
	public void exit() {
		System.exit(0);
		System.gc();
	}
    
    private void handleIntent(Intent intent) {
        // A missing extra means the home tab, and the tab is switched only when it differs from
        // the current one.
        int i = intent.getIntExtra(HomeActivity.INTENT_TAB, HomeActivity.ITEM_INDEX);
        if (i != mIndex) {
            mIndex = i;
            setTab(mIndex);
            changeFragment(mIndex);
        }
        // A FROM extra marks intents that came from a push notification or a browser link; they
        // are routed after the tab is set.
        if (intent != null && intent.getStringExtra(NotificationActionActivity.FROM) != null) {
            handleFrom(intent.getStringExtra(NotificationActionActivity.FROM), intent);
        }
    }
    
    private void handleFrom(String from, Intent intent) {
        // Push intents pass their type (0 when absent), value and special data to PushUtils;
        // browser intents pass their URL to Cordova; any other FROM value is ignored.
        if (from.equals(NotificationActionActivity.FROM_PUSH)) {
            int type = intent.getIntExtra(NotificationActionActivity.TYPE, 0);
            String value = intent.getStringExtra(NotificationActionActivity.VALUE);
            HttpPushMessage.SpecialData data = ((HttpPushMessage.SpecialData) intent.getSerializableExtra(NotificationActionActivity.SPECIAL_DATA));
            PushUtils.onPageJump(data, type, value, this);
        } else if (from.equals(NotificationActionActivity.FROM_BROWSER)) {
            String uri = intent.getStringExtra(NotificationActionActivity.URL);
            Cordova.handleSchemeUrl(this, uri);
        }
    }

    private void requestCart() {
		// When logged out there is nothing to fetch, so the badge is redrawn at once and falls
		// back to the plain title.
		if (Session.isLogin()) {
			Cart.requestCartProducts(this, new VipAPICallback() {
				@Override
				public void onSuccess(Object response) {
					updateCartBtnState();
				}
				
				@Override
				public void onFailed(VipAPIStatus exception) {
					updateCartBtnState();
				}
			});
		} else {
			updateCartBtnState();
		}
	}

}
