/*
 * Bottom bar with a cart icon, an item count, a countdown and an add-to-cart button. Clicks on the
 * cart area and the button, and the end of the countdown, are passed to mViewListener.
 * updateViewData reads the item count and remaining time from Cart and shows the cart info only
 * when both are positive. Between doStartAnimation and doEndAnimation refreshes are skipped, and
 * doEndAnimation refreshes once at the end.
 */
package com.jalsalia.vsdmj.product.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.widget.ExtTimeTickerView;

public class ProductDetailsAddCartView extends BaseProductDetailsButtomView implements View.OnClickListener {

    private View mCartAllLayout;
    private View mCartInfoLayout;
    private View mCartCountLayout;
    private TextView mCartCount;
    private ExtTimeTickerView mTimeTickerView;
    private Button mBtnAddCart;

    private ImageView mCartImageBegin;
    private ImageView mCartImageEnd;
    /**
     * Holds the last visibility chosen by setCartView. The delayed reveal checks it, so a hide
     * that comes later cancels a pending show.
     */
    private boolean mShowCart = false;
    /**
     * True between doStartAnimation and doEndAnimation; updateViewData returns early while it is
     * set.
     */
    private boolean isAddingAnim = false;

    public ProductDetailsAddCartView(Context context) {
        super(context);
        initView(context);
    }

    public ProductDetailsAddCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductDetailsAddCartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the layout into this view and wires the click and timer listeners. The end image
     * starts invisible, so the begin image shows until setCartView swaps them.
     */
    public void initView(Context context) {
        inflate(context, R.layout.product_details_cart_view, this);
        mCartAllLayout = findViewById(R.id.cart_all_layout);
        mCartAllLayout.setOnClickListener(this);
        mCartInfoLayout = findViewById(R.id.cart_info_layout);
        mCartCountLayout = findViewById(R.id.cart_count_layout);
        mCartCount = (TextView) findViewById(R.id.cart_count);
        mTimeTickerView = (ExtTimeTickerView) findViewById(R.id.cart_ticker_tv);
        mBtnAddCart = (Button) findViewById(R.id.btn_add_cart);
        mBtnAddCart.setIncludeFontPadding(false);
        mCartImageEnd = (ImageView) findViewById(R.id.cart_image_end);
        mCartImageEnd.setVisibility(View.INVISIBLE);
        mCartImageBegin = (ImageView) findViewById(R.id.cart_image_begin);
        mBtnAddCart.setOnClickListener(this);
        // Only onFinish is forwarded to the listener; ticks are ignored.
        mTimeTickerView.setTimerListener(new ExtTimeTickerView.TimerListener() {
            @Override
            public void onFinish() {
                if (null != mViewListener) {
                    mViewListener.onTimeFinish();
                }

            }

            @Override
            public void onTick(long l) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The view id tells a click on the cart area from a click on the add button.
        if (v.getId() == R.id.cart_all_layout) {
            if (null != mViewListener) {
                mViewListener.omIconClicked();
            }
        } else if (v.getId() == R.id.btn_add_cart) {
            if (null != mViewListener) {
                mViewListener.onButtonClicked();
            }
        }
    }

    /**
     * The count layout is the view the add animation should end on.
     */
    public View getAnimationEndView() {
        return mCartCountLayout;
    }

    @Override
    public void setButtonStatus(int status, String desc) {
        mBtnAddCart.setText(desc);
        // The text is set for every status. Only STATUS_ENABLED enables the button; NORMAL,
        // PRESSED, SELECTED and DISABLE all disable it and use the disabled text colour.
        if (status == BaseProductDetailsButtomView.STATUS_ENABLED) {
            mBtnAddCart.setEnabled(true);
            mBtnAddCart.setTextColor(getResources().getColor(R.color.product_detials_btn_add_cart_enabled_text));
        } else {
            mBtnAddCart.setEnabled(false);
            mBtnAddCart.setTextColor(getResources().getColor(R.color.product_detials_btn_add_cart_unenabled_text));
        }
    }

    @Override
    public void updateViewData() {
        if (isAddingAnim) {
            return;
        }
        CartDetail cartDetail = Cart.getCartDetail();
        boolean isShow = false;
        int cartCount = 0;
        long remainingTime = 0L;
        if (cartDetail != null) {
            // skuCount is read as an int with 0 as the fallback, so a missing count hides the cart
            // info.
            cartCount = NumberUtils.getInt(cartDetail.skuCount, 0);
            remainingTime = Cart.getRemainingTime();
            // Both values must be positive. For example, 2 items with 0 ms left hides the cart,
            // and so do 0 items with time left.
            if (cartCount > 0 && remainingTime > 0) {
                isShow = true;
            }
        }
        setCartView(isShow, cartCount, remainingTime);
    }

    @Override
    public void doStartAnimation() {
        isAddingAnim = true;
        // The images are swapped only once. If the begin image is already gone, the bounce is
        // skipped.
        if (mCartImageBegin.getVisibility() != View.GONE) {
            mCartImageBegin.setVisibility(View.GONE);
            mCartImageEnd.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.BounceInRight).duration(1400).playOn(mCartImageEnd);
        }
    }

    @Override
    public void doEndAnimation() {
        YoYo.with(Techniques.Pulse).duration(300).playOn(mCartImageEnd);
        // Cleared before the refresh; otherwise updateViewData would return at once.
        isAddingAnim = false;
        updateViewData();
    }

    public void setCartView(boolean isShow, int count, long remainingMillis) {
        if (isShow) {
            mCartCount.setText(String.valueOf(count));
            mTimeTickerView.startInTimeMillis(remainingMillis);
            // Count and timer update on every call, but the layout is revealed only on a
            // hidden-to-shown change, after 300 ms.
            if (!mShowCart) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // mShowCart is set to isShow at the end of setCartView, before this
                        // runnable runs. If a hide arrived in between, it is false and the reveal
                        // is dropped.
                        if (!mShowCart) {
                            return;
                        }
                        mCartInfoLayout.setVisibility(View.VISIBLE);
                        mCartCountLayout.setVisibility(View.VISIBLE);
                        mCartImageBegin.setVisibility(View.GONE);
                        mCartImageEnd.setVisibility(View.VISIBLE);
                    }
                }, 300);
            }
        } else {
            // Hiding stops the countdown and brings back the begin image in place of the end
            // image.
            mTimeTickerView.stop();
            mCartInfoLayout.setVisibility(View.INVISIBLE);
            mCartCountLayout.setVisibility(View.INVISIBLE);
            mCartImageBegin.setVisibility(View.VISIBLE);
            mCartImageEnd.setVisibility(View.INVISIBLE);
        }
        mShowCart = isShow;
    }

    /**
     * Lets the owner set or clear the refresh block without running an animation.
     */
    public void setAddingAnim(boolean isAddingAnim) {
        this.isAddingAnim = isAddingAnim;
    }
}
