/*
 * Binds the home-page brand rows inside a multi-view-type adapter. Each row opens that brand's
 * product list when tapped. Rows whose brand has labels show only the brand image and a divider.
 * Other rows show an extra area with the discount text stripped of tags, the brand name, promotion
 * messages and a coarse remaining-time label. The remaining time is the brand's mobileShowTo minus
 * the current time corrected by the gap to the server clock.
 */
package com.jalsalia.vsdmj.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.statistics.Cp;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.model.entity.Brand;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.config.ProductParamConst;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.vsdmj.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.vsdmj.utils.ImageAccuracyUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首页入口
 */

public class HomeBrandListBinder extends DataBinder<HomeBrandListBinder.ViewHolder> {

    private Context context;
    /**
     * The list is held by reference, so its size and content at bind time decide what is shown.
     */
    private List<Brand> brandList;

    public HomeBrandListBinder(DataBindAdapter dataBindAdapter, Context context, List<Brand> brandList) {
        super(dataBindAdapter);
        this.context = context;
        this.brandList = brandList;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_brand_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(HomeBrandListBinder.ViewHolder holder, int position) {
        // The brand is stored in the view's tag, so the shared click logic reads the brand bound
        // at click time rather than a captured position.
        holder.itemView.setTag(brandList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Brand brand = (Brand) v.getTag();
                // The brand is passed by store sn page type, with its id and store sn turned into
                // strings. It also carries JSON strings for the brand id and a fixed origin id.
                ProductCreator.getProductFlow().enterProductList(context,ProductParamConst.PAGE_TYPE_BRAND_STORE_SN,brand.brandName,""+brand.brandId,false,""+brand.brandStoreSn,Cp.Page.SPECIAL_COMMODITY_LIST,"{\"pt_brand_id\":\""+brand.brandId+"\"}","{\"origin_id\":\"5\"}");

            }
        });

        // Only the first row shows the description view.
        if(position==0){
            holder.tvDesc.setVisibility(View.VISIBLE);
        }else{
            holder.tvDesc.setVisibility(View.GONE);
        }

        // tvRemainTime is hidden on every bind. tvRemainTime1 is shown again only in the no-label
        // branch, when it has text.
        holder.tvRemainTime.setVisibility(View.GONE);
        holder.tvRemainTime1.setVisibility(View.GONE);

        // mobileShowTo is in seconds. The local clock plus the server time gap stands in for
        // server time. A negative or zero difference leaves all four parts at 0.
        long showTo = brandList.get(position).mobileShowTo * 1000L;
        long  now = System.currentTimeMillis() + ServerTimeControl.getInstance().getTimeGapWithServerTime();
        long time = showTo - now;

        int tempDay = 0;
        int tempHour = 0;
        int tempMinute = 0;
        int tempSecond = 0;

        if (time > 0) {

            // This splits the milliseconds into parts. For example, 90,061,000 ms gives 1 day, 1
            // hour, 1 minute and 1 second.
            tempDay = (int) (time/(3600*24*1000));
            tempHour = (int) ((time%(3600*24*1000))/(3600*1000));
            tempMinute = (int) ((time%(3600*1000))/(60*1000));
            tempSecond = (int) ((time%(60*1000))/1000);

        }

        holder.tvPms.setVisibility(View.GONE);
        // Labelled brands get a resized image URL through ImageAccuracyUtil and a different
        // placeholder. The other branch loads mobileImageOne unchanged.
        if(brandList.get(position).labelList!=null&&brandList.get(position).labelList.size()>0){
            Glide.with(context).load(ImageAccuracyUtil.getImageUrl(brandList.get(position).mobileImageOne,0)).placeholder(R.drawable.bg_default_brand)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivBrandImage);
            holder.divider.setVisibility(View.VISIBLE);
            holder.rlExtra.setVisibility(View.GONE);
        }else{
            Glide.with(context).load(brandList.get(position).mobileImageOne).placeholder(R.drawable.bg_default_brand2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivBrandImage);
            holder.divider.setVisibility(View.GONE);
            holder.rlExtra.setVisibility(View.VISIBLE);
            // The lazy pattern removes each tag on its own. For example, "<b>3</b>折" becomes "3折".
            String regex = "<.*?>";
            StringBuffer sbr = new StringBuffer();
            Matcher m = Pattern.compile(regex).matcher(brandList.get(position).agio);
            while(m!= null && m.find()) {
                m.appendReplacement(sbr, "");
            }
            m.appendTail(sbr);
            holder.tvAgio.setText(sbr.toString());

            holder.tvBrandName.setText(brandList.get(position).brandName);
            if(brandList.get(position).pmsList!=null&&brandList.get(position).pmsList.size()>0){
                // The first message is preceded by a full-width comma, and the following messages
                // are joined with no separator. For example, messages "A" and "B" give "，AB".
                String pms = "";
                for(int i = 0 ; i < brandList.get(position).pmsList.size(); i++){
                    if(i==0){
                        pms +="，";
                    }
                    pms += brandList.get(position).pmsList.get(i).msg;
                }
                if(!TextUtils.isEmpty(pms)){
                    holder.tvPms.setVisibility(View.VISIBLE);
                    holder.tvPms.setText(pms);
                }
            }

            // Only the largest nonzero unit is shown. For example, 1 day 1 hour shows "剩1天", and 0
            // days 5 minutes shows "剩5分".
            if(tempDay>0) {
                holder.tvRemainTime1.setText("剩" + tempDay + "天");
            }else if(tempHour>0){
                holder.tvRemainTime1.setText("剩" + tempHour + "时");
            }else if(tempMinute>0){
                holder.tvRemainTime1.setText("剩" + tempMinute + "分");
            }else if(tempSecond>0){
                holder.tvRemainTime1.setText("剩" + tempSecond + "秒");
            }else{
                holder.tvRemainTime1.setText("");
            }
            // An empty text, meaning the time is over or never set, hides the view.
            holder.tvRemainTime1.setVisibility(TextUtils.isEmpty(holder.tvRemainTime1.getText()) ? View.GONE : View.VISIBLE);

        }

    }

    @Override
    public int getItemCount() {
        return brandList != null ? brandList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivBrandImage;
        private TextView tvDesc;
        private TextView tvRemainTime;
        private TextView tvRemainTime1;
        private TextView tvPms;

        private View divider;
        private RelativeLayout rlExtra;
        private TextView tvAgio;
        private TextView tvBrandName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBrandImage = (ImageView) itemView.findViewById(R.id.ivBrandImage);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            tvRemainTime = (TextView) itemView.findViewById(R.id.tvRemainTime);

            tvRemainTime1 = (TextView) itemView.findViewById(R.id.tvRemainTime1);
            tvPms = (TextView) itemView.findViewById(R.id.tvPms);

            divider = itemView.findViewById(R.id.divider);
            rlExtra = (RelativeLayout) itemView.findViewById(R.id.rlExtra);
            tvAgio = (TextView) itemView.findViewById(R.id.tvAgio);
            tvBrandName = (TextView) itemView.findViewById(R.id.tvBrandName);
        }
    }
}
