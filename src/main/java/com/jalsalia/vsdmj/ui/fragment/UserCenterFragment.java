/*
 * Shows the account page: a pull-to-zoom header with avatar and nickname, badges for unpaid and
 * unreceived order counts, a usable-coupon count and rows that open other screens. initView finds
 * the widgets, initListener routes every row's click to onClick, and initData loads user and order
 * data when a session exists. Later changes arrive as the broadcasts listed in
 * provideBroadcastActions, and onReceiveBroadcast maps each one to a redraw or a fresh request.
 * setLoginStatus draws the header from the user cached by UserCreator's manager,
 * refreshOrderStatus draws the badges from Order's counts, and requestCouponUsableNum sets the
 * coupon text and also runs whenever the fragment is shown again.
 */
package com.jalsalia.vsdmj.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.control.user.UserActionConstants;
import com.jalsalia.vsdmj.control.user.UserCreator;
import com.jalsalia.vsdmj.share.DmShare;
import com.jalsalia.vsdmj.ui.activity.CustomerServiceActivity;
import com.jalsalia.vsdmj.ui.activity.FeedBackActivity;
import com.jalsalia.vsdmj.ui.activity.SettingsActivity;
import com.jalsalia.vsdmj.ui.activity.UserInfoActivity;
import com.jalsalia.vsdmj.ui.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.jalsalia.vsdmj.utils.StatisticsHelper;
import com.jalsalia.vsdmj.utils.UserSizeHelper;
import com.jalsalia.vsdmj.vippms.DmVipPMSActionConstants;
import com.jalsalia.vsdmj.vippms.control.DmCouponController;
import com.jalsalia.vsdmj.vippms.model.entity.CouponNum;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_my_size;
    private RelativeLayout rl_my_coupon;
    private RelativeLayout rl_my_address;
    private ImageView iv_user_head;
    private TextView tv_user_name;
    /**
     * Badges over the unpaid and unreceived order rows; hidden when the count is zero or no
     * session exists.
     */
    private TextView tvUnpayedOrderNum;
    private TextView tvUnreceivedOrderNum;
    /**
     * Holds the formatted usable-coupon count, or an empty string when logged out or the count is
     * not positive.
     */
    private TextView tv_my_coupon_usable_num;
    private RelativeLayout rl_customer_service;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_recommend;
    private RelativeLayout rl_good_rate;
    private ImageView ivSettings;
    private RelativeLayout rlUserInfo;
    /**
     * Set visible with the logged-out header and invisible once a cached user is drawn.
     */
    private View line_user_name;

    /**
     * Order entry rows; their click handlers open the order lists without checking login.
     */
    private View allorderLayout;
    private View unpaidLayout;
    private View unreceiveLayout;


    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected void initView(View containerView) {
        // The header, zoom and content views are handed to the scroll view before the lookups
        // below, which all search containerView rather than the inflated views.
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) containerView.findViewById(R.id.scroll_view);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_center_head, null, false);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_center_zoom, null, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_center_content, null, false);

        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        scrollView.setParallax(false);
        rl_my_size = (RelativeLayout) containerView.findViewById(R.id.rl_my_size);
        rl_my_coupon = (RelativeLayout) containerView.findViewById(R.id.rl_my_coupon);
        rl_my_address = (RelativeLayout) containerView.findViewById(R.id.rl_my_address);
        rlUserInfo = (RelativeLayout) containerView.findViewById(R.id.rlUserInfo);
        iv_user_head = (ImageView) containerView.findViewById(R.id.iv_user_head);
        line_user_name = containerView.findViewById(R.id.line_user_name);
        tv_user_name = (TextView) containerView.findViewById(R.id.tv_user_name);
        tvUnpayedOrderNum = (TextView) containerView.findViewById(R.id.tvUnpayedOrderNum);
        tvUnreceivedOrderNum = (TextView) containerView.findViewById(R.id.tvUnreceivedOrderNum);
        tv_my_coupon_usable_num = (TextView) containerView.findViewById(R.id.tv_my_coupon_usable_num);
        ivSettings = (ImageView) containerView.findViewById(R.id.ivSettings);
        unpaidLayout =containerView.findViewById(R.id.unpaid_order_layout);
        unreceiveLayout =containerView.findViewById(R.id.unreceive_order_layout);
        allorderLayout =containerView.findViewById(R.id.all_order_layout);
        rl_customer_service = (RelativeLayout) containerView.findViewById(R.id.rl_customer_service);
        rl_feedback = (RelativeLayout) containerView.findViewById(R.id.rl_feedback);
        rl_recommend = (RelativeLayout) containerView.findViewById(R.id.rl_recommend);
        rl_good_rate = (RelativeLayout) containerView.findViewById(R.id.rl_good_rate);
    }

    @Override
    protected void initListener() {
        // Every row shares this fragment as listener and onClick tells them apart by id; these
        // fields come from initView, so it must have run first.
        rl_my_size.setOnClickListener(this);
        rl_my_coupon.setOnClickListener(this);
        rl_my_address.setOnClickListener(this);
        rlUserInfo.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        unpaidLayout.setOnClickListener(this);
        unreceiveLayout.setOnClickListener(this);
        allorderLayout.setOnClickListener(this);
        rl_customer_service.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
        rl_good_rate.setOnClickListener(this);
    }

    @Override
    protected void initData(View containerView, Bundle savedInstanceState) {
        // With no session nothing is requested, and setLoginStatus below draws the logged-out
        // header and hides the badges.
        if (Session.isLogin()) {
            // The user is fetched only when none is cached, while orders are always requested;
            // setLoginStatus then draws at once from whatever is cached, and the callbacks redraw
            // later.
            if (UserCreator.getUserManager().getUser() == null) {
                fetchUserInfo();
            }
            fetchOrderInfo();
        }
        setLoginStatus();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //设置
            case R.id.ivSettings:
                SettingsActivity.startMe(getActivity());
                break;
          // Opens the size screen with no login check, then replaces the activity transition with
          // a slide in from the bottom and a fade out.
          case R.id.rl_my_size:
                UserCreator.getUserFlow().startUserSizeActivity(getActivity());
                getActivity().overridePendingTransition(R.anim.dmj_slide_in_bottom, android.R.anim.fade_out);
                break;
            case R.id.rl_my_address:
                // The address, coupon and user-info rows share one pattern: open the target when
                // logged in, otherwise open the login screen instead, without resuming the target
                // afterwards.
                if (Session.isLogin()) {
                    AddressCreator.getAddressFlow().enterManageAddress(getActivity());
                } else {
                    SessionCreator.getSessionFlow().enterNormalLogin(getActivity());
                }
                break;
            case R.id.rl_my_coupon:
                if (Session.isLogin()) {
                    VipPMSCreator.getVipPMSFlow().enterPMS(getActivity());
                } else {
                    SessionCreator.getSessionFlow().enterNormalLogin(getActivity());
                }
                break;
            case R.id.rl_recommend:
                doShare();
                break;
            case R.id.rl_good_rate:
                // Opens the store listing for this app's package name; any exception, such as no
                // app handling the market scheme, is dropped so the click does nothing.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (Exception e) {
                }
                break;
            case R.id.rl_customer_service:
                CustomerServiceActivity.startMe(getActivity());
                break;
            case R.id.rl_feedback:
                // Login is requested through Session with a callback that checks login again, so
                // feedback opens only if a session exists when the callback runs.
                Session.startNormalLogin(getActivity(), new SessionCallback() {
                    @Override
                    public void callback(UserEntity user) {
                        if (Session.isLogin()) FeedBackActivity.startMe(getActivity());
                    }
                });
                break;
            case R.id.rlUserInfo:
                if (Session.isLogin()) {
                    UserInfoActivity.startMe(getActivity());
                } else {
                    SessionCreator.getSessionFlow().enterNormalLogin(getActivity());
                }
                break;
            case R.id.unpaid_order_layout:
                OrderCreator.getOrderFlow().enterOrderUnPaidList(getActivity());
                break;
            case R.id.unreceive_order_layout:
                   OrderCreator.getOrderFlow().enterOrderUnReceiveList(getActivity());
                break;
            case R.id.all_order_layout:
                OrderCreator.getOrderFlow().enterOrderAllList(getActivity());
                break;

        }

    }

    @Override
    protected String[] provideBroadcastActions() {
        // Each action listed here needs a matching branch in onReceiveBroadcast; one without a
        // branch reaches only the superclass handler.
        return new String[]{SessionActionConstants.SESSION_LOGOUT, SessionActionConstants.SESSION_LOGIN_SUCCESS,
                SessionActionConstants.SESSION_REGISTER_SUCCESS, SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS, OrderActionConstants.ORDER_CREATE_ACTION,
                OrderActionConstants.ORDERS_REFRESH_ACTION, UserActionConstants.USER_REFRESH_ACTION
                ,DmVipPMSActionConstants.DM_PMS_COUPON_USERCENTER_REFRESH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent data) {
        // On logout the header switches to the logged-out state, statistics get the current
        // session user, and the coupon request clears the count text because no session exists.
        if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
            setLoginStatus();
            StatisticsHelper.getInstance().updateUserInfo(Session.getUserEntity());
            requestCouponUsableNum();//请求优惠券数目
        } else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)
                || SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action) || SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS.equals(action)) {
            // The header is not redrawn here. fetchUserInfo redraws it only when the request
            // succeeds. The orders are loaded too, for the badges.
            fetchUserInfo();
            fetchOrderInfo();
            StatisticsHelper.getInstance().updateUserInfo(Session.getUserEntity());
            UserSizeHelper.syncUserSize(getActivity(), null);
            requestCouponUsableNum();//请求优惠券数目
        } else if (OrderActionConstants.ORDER_CREATE_ACTION.equals(action)
                || OrderActionConstants.ORDERS_REFRESH_ACTION.equals(action)) {
            // Order changes only redraw the badges from Order's current counts; no new order
            // request is made here.
            refreshOrderStatus();
        } else if (UserActionConstants.USER_REFRESH_ACTION.equals(action)) {
            // Redraws the header from the cached user, and the badges along with it.
            setLoginStatus();
        } else if (DmVipPMSActionConstants.DM_PMS_COUPON_USERCENTER_REFRESH.equals(action)){
            requestCouponUsableNum();
        }
        // The superclass handler runs after every branch, including actions matched by none.
        super.onReceiveBroadcast(action, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The coupon count is requested again each time the fragment is shown after being hidden.
        if (!hidden) {//不隐藏显示优惠券
            requestCouponUsableNum();
        }
    }

    private void fetchUserInfo() {
        // Success redraws the header and badges through setLoginStatus; failure leaves the view as
        // it was.
        UserCreator.getUserController().requestUserInfo(getActivity(), new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                setLoginStatus();
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
            }
        });
    }

    private void setLoginStatus() {
        // When logged in but no user is cached yet, the header is left unchanged; the badges are
        // still refreshed at the end.
        if (Session.isLogin()) {
            if (UserCreator.getUserManager().getUser() != null) {
                Glide.with(getActivity()).load(UserCreator.getUserManager().getUser().avatar)
                        .placeholder(R.drawable.ic_unlogin).dontAnimate().into(iv_user_head);
                // A non-empty nickname equal to this fixed default string is replaced by the
                // default_nickname resource; any other value, including null or empty, is shown as
                // is.
                if (!StringUtils.isEmpty(UserCreator.getUserManager().getUser().nickName) && UserCreator.getUserManager().getUser().nickName.equals("唯品会会员")) {
                    tv_user_name.setText(R.string.default_nickname);
                } else {
                    tv_user_name.setText(UserCreator.getUserManager().getUser().nickName);
                }
                line_user_name.setVisibility(View.INVISIBLE);
            }
        } else {
            iv_user_head.setImageResource(R.drawable.ic_unlogin);
            tv_user_name.setText("登录或注册");
            line_user_name.setVisibility(View.VISIBLE);
        }
        // Runs on every path, so each header redraw also resyncs the order badges.
        refreshOrderStatus();
    }

    private void fetchOrderInfo() {
        // Success redraws only the badges from Order's counts; failure leaves them showing their
        // previous values.
        Order.requestOrders(getActivity(), new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                refreshOrderStatus();
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
            }
        });
    }

    private void updateOrderNum() {
        // 未付款订单
        int unpaidOrdersNum = Order.getUnPaidNumber();
        // Any nonzero count shows the badge with the number, for example 2 shows "2"; zero removes
        // the badge from layout with GONE.
        if (unpaidOrdersNum != 0) {
            tvUnpayedOrderNum.setVisibility(View.VISIBLE);
            tvUnpayedOrderNum.setText(String.valueOf(unpaidOrdersNum));
        } else {
            tvUnpayedOrderNum.setVisibility(View.GONE);
        }

        // 待收货
        int noReceiptNum = Order.getUnReceiverNumber();
        if (noReceiptNum != 0) {
            tvUnreceivedOrderNum.setVisibility(View.VISIBLE);
            tvUnreceivedOrderNum.setText(String.valueOf(noReceiptNum));
        } else {
            tvUnreceivedOrderNum.setVisibility(View.GONE);
        }
    }

    private void refreshOrderStatus() {
        // When logged out, both badges are hidden without reading Order's counts.
        if (!Session.isLogin()) {
            tvUnpayedOrderNum.setVisibility(View.GONE);
            tvUnreceivedOrderNum.setVisibility(View.GONE);
        } else {
            updateOrderNum();
        }
    }

    private void doShare() {
        // Shares with a fixed scene session value, an empty string argument and a fixed download
        // link.
        SceneContentParam sceneContentParam = new SceneContentParam();
        sceneContentParam.sceneSession = "56540e3b42735";
        DmShare.startShare(getActivity(), sceneContentParam, "", "http://www.app-site.example/download");
    }

    private void requestCouponUsableNum() {
        // When logged out, the text is cleared at once and no request is made.
        if (!Session.isLogin()) {
            tv_my_coupon_usable_num.setText("");
        } else {
            ((DmCouponController) CouponCreator.getCouponController()).requestCouponUsableNum(new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    // The result is cast to CouponNum; a count above zero is formatted into
                    // dm_user_usable_num, so 3 yields that string with "3", and zero or less
                    // clears the text.
                    CouponNum num = (CouponNum) result;
                    if (num.num > 0) {
                        tv_my_coupon_usable_num.setText(getResources().getString(R.string.dm_user_usable_num, num.num + ""));
                    } else {
                        tv_my_coupon_usable_num.setText("");
                    }
                }

                // Failure leaves the previous coupon text in place.
                @Override
                public void onFailed(VipAPIStatus exception) {
                }
            });
        }
    }

}
