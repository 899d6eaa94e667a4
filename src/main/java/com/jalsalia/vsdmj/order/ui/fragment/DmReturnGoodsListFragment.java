/*
 * Adds a submit button to the return-goods list screen that sends the selected goods for return.
 * On click it asks the adapter for the selected goods as a JSON string. A null or empty string
 * shows a choose-goods tip; otherwise a progress indicator appears and the string goes to the
 * return controller's commitReturn. The callback only defers to VipAPICallback's own handling, and
 * an empty override turns the right-title action into a no-op.
 */
package com.jalsalia.vsdmj.order.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.ui.fragment.ReturnGoodsListFragment;
import com.jalsalia.vsdmj.R;

public class DmReturnGoodsListFragment extends ReturnGoodsListFragment{

    protected Button mRreturnBtn;
    protected ImageView mReturnBack;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mRreturnBtn = (Button) rootView.findViewById(R.id.return_goodslist_submit_v);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // mRreturnBtn is set in initView, so this relies on initView having run before
        // initListener.
        mRreturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String goodsIdListJson = mReturnGoodsListAdapter.getReturnGoodsList();
                if(TextUtils.isEmpty(goodsIdListJson)) {
                    CartSupport.showTip(getActivity(),getActivity().getString(R.string.return_goods_choose_tip));
                } else {
                    CartSupport.showProgress(getActivity());
                    ReturnCreator.getReturnController().commitReturn(getActivity(), goodsIdListJson, new VipAPICallback() {
                        @Override
                        public void onFailed(VipAPIStatus error) {
                            super.onFailed(error);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRightClicked() {

    }

}
