/*
 * Renders one coupon card from a DmCouponItem. The constructors inflate the card layout and cache
 * its child views. setData fills the title, amount, spending limit, serial and source lines, then
 * calls setType, which picks a styling method by an integer type. Those methods set the card
 * background, the brand title's arrow and click action, and the validity text, overriding parts of
 * what setData wrote, so they must run after it. setIsCheck independently swaps the right-side
 * marker images.
 */
package com.jalsalia.vsdmj.vippms.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.ui.dialog.DmCustomDialogBuilder;
import com.jalsalia.vsdmj.utils.TimeUtils;
import com.jalsalia.vsdmj.vippms.model.entity.DmCouponItem;

import java.util.Date;

public class CouponItemView extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    TextView mFullTitleTv;
    TextView mBrandTitleTv;
    private TextView mAmountTv;
    private TextView mUseLimitTv;
    private TextView mUseTimeTv;
    private TextView mSnTv;
    private TextView mSourceTv;

    private ImageView mCouponRightBg;
    private ImageView mCouponRightChecked;
    private ImageView mCouponHelp;

    RelativeLayout mAllContainer;
    RelativeLayout mCouponMainBg;
    RelativeLayout mCouponBg;


    public CouponItemView(Context context) {
        super(context);
        initView(context);
    }

    public CouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the card layout with this view as parent and looks up its children; the other
     * methods use these fields without null checks, so the layout must contain each id.
     */
    public void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.view_pms_coupon_list_item, this);

        mAllContainer = (RelativeLayout) findViewById(R.id.all_container);
        mCouponBg = (RelativeLayout) findViewById(R.id.container1);
        mCouponMainBg = (RelativeLayout) findViewById(R.id.container2);
        mFullTitleTv = (TextView) findViewById(R.id.full_title);
        mBrandTitleTv = (TextView) findViewById(R.id.brand_title);
        mAmountTv = (TextView) findViewById(R.id.coupon_amount_tv);
        mUseLimitTv = (TextView) findViewById(R.id.use_limit_tv);
        mUseTimeTv = (TextView) findViewById(R.id.use_time_tv);
        mSnTv = (TextView) findViewById(R.id.coupon_sn_tv);
        mSourceTv = (TextView) findViewById(R.id.source_tv);
        mCouponRightBg = (ImageView) findViewById(R.id.pms_coupon_right_bg);
        mCouponRightChecked = (ImageView) findViewById(R.id.pms_coupon_right_checked);
        mCouponHelp = (ImageView) findViewById(R.id.coupon_item_help_icon);
    }


    /**
     * Binds all text fields for couponItem and then applies the type styling; a null item leaves
     * whatever an earlier call displayed.
     */
    public void setData(final DmCouponItem couponItem, int type) {
        if (couponItem != null) {
            // A full-type coupon gets fixed title strings and no brand-title click; other coupons
            // show couponName and leave the click action to setType.
            if (couponItem.isFullType()) {
                mBrandTitleTv.setText(R.string.pms_title_lefeng);
                mFullTitleTv.setText(R.string.pms_name_full);
                mBrandTitleTv.setOnClickListener(null);
            } else {
                mBrandTitleTv.setText(couponItem.couponName);
                mFullTitleTv.setText(R.string.pms_title_brands);
            }
            // The free check comes after the title choice because it overwrites mFullTitleTv for
            // free coupons of either kind.
            if (couponItem.isFreeCoupon()) {
                mFullTitleTv.setText(R.string.pms_name_free);
                mAmountTv.setText(R.string.coupon_free_amount);
            } else {
                // The prefixed string is longer than 1 whenever couponFav is non-empty: "20" gives
                // "￥20", with the sign at half size over index 0 to 1 and the amount at normal
                // size over 1 to 3. An empty couponFav shows just "￥".
                String couponFav = "￥" + couponItem.couponFav;
                if (couponFav != null && couponFav.length() > 1) {
                    // currency sign at half size, amount at normal size
                    SpannableString ss = new SpannableString(couponFav);
                    ss.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new RelativeSizeSpan(1.0f), 1, couponFav.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mAmountTv.setText(ss);
                } else {
                    mAmountTv.setText(couponFav);
                }
            }

            // A limit above 0 is formatted into coupon_use_tip, so 100 fills that string with 100;
            // zero or less selects coupon_use_free_tip instead.
            int useLimit = NumberUtils.getInt(couponItem.useLimit);
            if (useLimit > 0) {
                mUseLimitTv.setText(mContext.getString(R.string.coupon_use_tip, useLimit));
            } else {
                mUseLimitTv.setText(mContext.getString(R.string.coupon_use_free_tip));
            }

            // Visibility is reset to VISIBLE here because setCartCanNotUseItem hides it; setType
            // runs after this line, so that hiding still wins for type 4.
            mSnTv.setText(mContext.getString(R.string.coupon_item_sn, couponItem.couponSn));
            mSnTv.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(couponItem.couponSource)) {
                mSourceTv.setText(mContext.getString(R.string.coupon_use_source, couponItem.couponSource));
                mSourceTv.setVisibility(View.VISIBLE);
            } else {
                mSourceTv.setVisibility(View.GONE);
            }

            setType(couponItem, type);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Dispatches 0 to setCanUseItem, both 1 and 2 to setCanNotUseItem, 3 to setCartCanUseItem and
     * 4 to setCartCanNotUseItem. Any other value changes nothing, so the background, listener and
     * validity text keep their earlier state.
     */
    public void setType(DmCouponItem couponItem, int type) {
        switch (type) {
            case 0:
                setCanUseItem(couponItem);
                break;
            case 1:
                setCanNotUseItem(couponItem);
                break;
            case 2:
                setCanNotUseItem(couponItem);
                break;
            case 3:
                setCartCanUseItem(couponItem);
                break;
            case 4:
                setCartCanNotUseItem(couponItem);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the active card background, the brand title's arrow and link, and the validity text;
     * both cart variants call this first and then override parts of it.
     */
    public void setCanUseItem(final DmCouponItem couponItem) {
        // Background precedence: the brand drawable by default, the full drawable for full-type
        // coupons, and the free drawable over both, because the free check comes last.
        int bgAllDrawableId = R.drawable.coupon_brand_bg2;

        if (couponItem.isFullType()) {
            bgAllDrawableId = R.drawable.coupon_full_bg2;
            mBrandTitleTv.setCompoundDrawables(null, null, null, null);
            mBrandTitleTv.setOnClickListener(null);
        } else {
            bgAllDrawableId = R.drawable.coupon_brand_bg2;
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_goto_coupon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBrandTitleTv.setCompoundDrawables(null, null, drawable, null);
            mBrandTitleTv.setCompoundDrawablePadding(Utils.dip2px(mContext, 3));
            // The listener is cleared before the brand check, so a coupon with a null or empty
            // brand list is not clickable.
            mBrandTitleTv.setOnClickListener(null);

            if (couponItem.brands != null && !couponItem.brands.isEmpty()) {

                final String brandId = couponItem.brands.get(0);
                mBrandTitleTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the product list with the first brand id passed both directly and
                        // inside a JSON extra, plus a fixed origin JSON.
                        ProductCreator.getProductFlow().enterProductList(mContext, brandId + "", null, "{\"pt_brand_id\":\"" + brandId + "\"}", "{\"origin_id\":\"5\"}");
                    }
                });
            }
        }

        if (couponItem.isFreeCoupon()) {
            bgAllDrawableId = R.drawable.coupon_free_bg;
        }

        mCouponBg.setBackgroundResource(bgAllDrawableId);

        // beginTime and endTime are multiplied by 1000 before formatting, turning seconds into the
        // milliseconds TimeUtils takes; 86400 becomes 86400000.
        String beginTime = TimeUtils.format(NumberUtils.getLong(couponItem.beginTime) * 1000, TimeUtils.DATE_FORMATE_DEFAULT);
        String endTime = TimeUtils.format(NumberUtils.getLong(couponItem.endTime) * 1000, TimeUtils.DATE_FORMATE_DEFAULT);
        String time = getResources().getString(R.string.coupon_use_time_start_end, beginTime, endTime);

        // When TimeUtils reports a gap of 1 to 3 days between the end time and now, the
        // remaining-days HTML text replaces the date range, so a gap of 2 shows that text with
        // "2". A gap of 0, a negative gap or a larger one keeps the range.
        int timeGap = TimeUtils.getIntervalOfDay(NumberUtils.getLong(couponItem.endTime) * 1000, new Date().getTime());
        if (timeGap > 0 && timeGap <= 3) {
            mUseTimeTv.setText(Html.fromHtml(String.format(getResources().
                    getString(R.string.coupon_use_time_remainder_days), timeGap + "")));
        } else {
            mUseTimeTv.setText(time);
        }
    }

    /**
     * Runs the usable styling and then strips the brand link, arrow and source line; the order
     * matters because setCanUseItem would otherwise re-add the link.
     */
    public void setCartCanUseItem(final DmCouponItem couponItem) {
        setCanUseItem(couponItem);
        mBrandTitleTv.setOnClickListener(null);
        mBrandTitleTv.setCompoundDrawables(null, null, null, null);
        mSourceTv.setVisibility(View.GONE);
    }

    /**
     * Borrows setCanUseItem only for its validity text, then replaces the rest: no arrow, a dialog
     * showing couponName instead of the product link for brand coupons, and hidden serial and
     * source. The disabled background is set last so it wins over the one chosen above.
     */
    public void setCartCanNotUseItem(final DmCouponItem couponItem) {
        setCanUseItem(couponItem);
        mBrandTitleTv.setCompoundDrawables(null, null, null, null);
        if (couponItem.isFullType()) {
            mBrandTitleTv.setOnClickListener(null);
        } else {
            mBrandTitleTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DmCustomDialogBuilder dialog = new DmCustomDialogBuilder(mContext);
                    dialog.text(couponItem.couponName);
                    dialog.leftBtn(R.string.know, null).build().show();
                }
            });
        }
        mSnTv.setVisibility(View.GONE);
        mSourceTv.setVisibility(View.GONE);
        mCouponBg.setBackgroundResource(R.drawable.coupon_disable_bg);
    }

    /**
     * Unlike the cart variant, this does not call setCanUseItem, so it always shows the full date
     * range and never the remaining-days text, and it leaves serial and source as setData set
     * them.
     */
    public void setCanNotUseItem(final DmCouponItem couponItem) {
        mBrandTitleTv.setCompoundDrawables(null, null, null, null);
        if (couponItem.isFullType()) {
            mBrandTitleTv.setOnClickListener(null);
        } else {
            mBrandTitleTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DmCustomDialogBuilder dialog = new DmCustomDialogBuilder(mContext);
                    dialog.text(couponItem.couponName);
                    dialog.leftBtn(R.string.know, null).build().show();
                }
            });
        }
        mCouponBg.setBackgroundResource(R.drawable.coupon_disable_bg);
        if (couponItem.isUsedStatus()) {
        } else if (couponItem.isExpiredStatus()) {
        }

        String beginTime = TimeUtils.format(NumberUtils.getLong(couponItem.beginTime) * 1000, TimeUtils.DATE_FORMATE_DEFAULT);
        String endTime = TimeUtils.format(NumberUtils.getLong(couponItem.endTime) * 1000, TimeUtils.DATE_FORMATE_DEFAULT);
        String time = getResources().getString(R.string.coupon_use_time_start_end, beginTime, endTime);
        mUseTimeTv.setText(time);
    }


    /**
     * Marks the main container selected and swaps the right-side images, so exactly one of the
     * plain and checked images is visible.
     */
    public void setIsCheck(boolean check) {
        mCouponMainBg.setSelected(check);
        if (check) {
            mCouponRightBg.setVisibility(View.GONE);
            mCouponRightChecked.setVisibility(View.VISIBLE);
        } else {
            mCouponRightBg.setVisibility(View.VISIBLE);
            mCouponRightChecked.setVisibility(View.GONE);
        }
    }
}
