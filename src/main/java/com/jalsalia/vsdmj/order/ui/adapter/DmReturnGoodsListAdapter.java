/*
 * Binds rows of a return-goods list for goods that can and cannot be returned, by overriding the
 * base adapter's find and set hooks. Each find method looks up a row's child views by id and
 * stores them in adapter fields. The matching set method fills those fields from the row's data,
 * so it must follow a find on the same convertView. The fields are shared and hold only the row
 * handled last. The returnable path also tags the row and its checkbox for later click handling.
 */
package com.jalsalia.vsdmj.order.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListAdapter;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListData;
import com.jalsalia.vsdmj.R;

public class DmReturnGoodsListAdapter extends ReturnGoodsListAdapter{

    /**
     * Icon views for the two row kinds, replaced on every find call like the inherited view
     * fields.
     */
    protected ImageView mReturnableGoodsIcon_IV;
    protected ImageView mUnReturnableGoodsIcon_IV;

    public DmReturnGoodsListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void findReturnableGoodsView(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        // The root is kept so the set step can tag it. Beyond the ids shared with the unreturnable
        // layout, this kind also looks up quantity controls, the select checkbox and return-reason
        // views.
        mReturnableGoodsRootView = convertView;
        mReturnableGoodsIcon_IV = ViewHolderUtil.get(convertView,R.id.img);
        mReturnableGoodsName_TV = ViewHolderUtil.get(convertView,R.id.name);
        mReturnableGoodsBrandName_TV = ViewHolderUtil.get(convertView,R.id.brand);
        mReturnableGoodsSize_TV = ViewHolderUtil.get(convertView,R.id.goods_size_tv);
        mReturnableGoodsSingleNumber_Layout = ViewHolderUtil.get(convertView,R.id.goods_num_single_layout);
        mReturnableGoodsMultiNumber_Layout = ViewHolderUtil.get(convertView,R.id.goods_num_modify_layout);
        mReturnableGoodsNumShow_TV = ViewHolderUtil.get(convertView,R.id.goods_num_show_tv);
        mReturnableGoodsNumDec_V = ViewHolderUtil.get(convertView,R.id.goods_num_dec_v);
        mReturnableGoodsNumInc_V = ViewHolderUtil.get(convertView,R.id.goods_num_inc_v);
        mReturnableGoodsMoney_TV = ViewHolderUtil.get(convertView,R.id.goods_price_tv);
        mReturnSelect_CB = ViewHolderUtil.get(convertView,R.id.returnSelect);
        mReturnableReason_Layout =ViewHolderUtil.get(convertView,R.id.return_reason_layout);
        mReturnableReason_TV = ViewHolderUtil.get(convertView,R.id.return_reason_tv);
    }

    @Override
    protected void setReturnableGoodsData(int position, View convertView, ViewGroup parent,
                                         ReturnGoodsListData data) {
        // The cast assumes this hook runs only for returnable item data; any other type throws
        // ClassCastException.
        ReturnGoodsListData.ReturnableGoodsItemData returnableData = (ReturnGoodsListData.ReturnableGoodsItemData) data.data;
        // One AQuery is made on first use and reused by both row kinds. The image then loads with
        // memory and file caching and target width 0. The default item drawable serves both as the
        // failure fallback and, decoded on each bind, as the bitmap shown while loading.
        if (aq == null) {
            aq = new AQuery(mContext);
        }

        // 商品相关信息
        ((AQuery)aq.id(mReturnableGoodsIcon_IV))
                .image(returnableData.productSizeInfo.productInfo.image,true,true,0,R.drawable.ic_default_item, BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_default_item), android.R.anim.fade_in);
        // Name and price go through the inherited format strings order_productlist_product_name
        // and cart_money; brand and size are shown as is.
        mReturnableGoodsName_TV.setText(String.format(order_productlist_product_name,returnableData.productSizeInfo.productInfo.name));
        mReturnableGoodsBrandName_TV.setText(returnableData.productSizeInfo.productInfo.brandName);
        mReturnableGoodsSize_TV.setText(returnableData.productSizeInfo.productInfo.sizeName);

        // 设置是退货单个商品还是批量退货商品
        setNumberView(position, convertView, parent, returnableData);
        // 商品价格
        mReturnableGoodsMoney_TV.setText(String.format(cart_money,returnableData.productSizeInfo.productInfo.jalsaliaPrice));
        // 退货理由
        setReturnableReason(position, convertView, parent, returnableData);

        // 设置tag
        mReturnableGoodsRootView.setTag(TAG_DATA,data);
        // TAG_DATA holds the row data and TAG_CHECKBOX holds the checkbox, so a row click can reach
        // both; code reading these tags must use the same two keys.
        mReturnableGoodsRootView.setTag(TAG_CHECKBOX,mReturnSelect_CB);
        // With the same data on the checkbox, code holding only the checkbox can read the row's
        // data under TAG_DATA.
        mReturnSelect_CB.setTag(TAG_DATA,data);
    }

    @Override
    protected void findUnReturnableGoodsView(int position, View convertView, ViewGroup parent, ReturnGoodsListData data) {
        // This layout has a plain count text instead of quantity controls, checkbox and reason
        // views, so its set step adds no tags.
        mUnReturnableGoodsRootView = convertView;
        mUnReturnableGoodsIcon_IV = ViewHolderUtil.get(convertView,R.id.img);
        mUnReturnableGoodsName_TV = ViewHolderUtil.get(convertView,R.id.name);
        mUnReturnableGoodsBrandName_TV = ViewHolderUtil.get(convertView,R.id.brand);
        mUnReturnableGoodsSize_TV = ViewHolderUtil.get(convertView,R.id.goods_size_tv);
        mUnReturnableGoodsNum_TV = ViewHolderUtil.get(convertView,R.id.goods_num_tv);
        mUnReturnableGoodsMoney_TV = ViewHolderUtil.get(convertView,R.id.goods_price_tv);
    }

    @Override
    protected void setUnReturnableGoodsData(int position, View convertView, ViewGroup parent,
                                           ReturnGoodsListData data) {
        // Same cast rule and image settings as the returnable path, for unreturnable item data.
        ReturnGoodsListData.UnReturnableGoodsItemData notReturnableData = (ReturnGoodsListData.UnReturnableGoodsItemData) data.data;
        if (aq == null) {
            aq = new AQuery(mContext);
        }

        // 商品相关信息
        ((AQuery)aq.id(mUnReturnableGoodsIcon_IV))
                .image(notReturnableData.productSizeInfo.productInfo.image,true,true,0,R.drawable.ic_default_item, BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_default_item), android.R.anim.fade_in);
        mUnReturnableGoodsName_TV.setText(String.format(order_productlist_product_name,notReturnableData.productSizeInfo.productInfo.name));
        mUnReturnableGoodsBrandName_TV.setText(notReturnableData.productSizeInfo.productInfo.brandName);
        mUnReturnableGoodsSize_TV.setText(notReturnableData.productSizeInfo.productInfo.sizeName);
        // 商品数量
        mUnReturnableGoodsNum_TV.setText((notReturnableData).productSizeInfo.num);
        // 商品价格
        mUnReturnableGoodsMoney_TV.setText(String.format(cart_money,notReturnableData.productSizeInfo.productInfo.jalsaliaPrice));
    }
}
