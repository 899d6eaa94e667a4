/*
 * Binds a list of feedback messages to a RecyclerView, each showing its content, date and any
 * replies. When a message has no replies a default block is shown; otherwise one reply row is
 * inflated per reply and appended to the reply container. Reply rows are built again on every
 * bind, so the holder keeps no reply views between binds.
 */
package com.jalsalia.vsdmj.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.model.entity.FeedBack;

import java.util.List;

public class MyFeedBackAdapter extends RecyclerView.Adapter<MyFeedBackAdapter.ViewHolder> {

    private Context context;
    private List<FeedBack> feedBackList;

    public MyFeedBackAdapter(Context context, List<FeedBack> feedBackList) {
        this.context = context;
        this.feedBackList = feedBackList;
    }

    @Override
    public MyFeedBackAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the item layout's own layout
        // parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_feed_back_list, parent,
                false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyFeedBackAdapter.ViewHolder holder, int position) {
        FeedBack feedBack = feedBackList.get(position);
        holder.tvContent.setText(feedBack.fbContent);
        holder.tvTime.setText(feedBack.fbDate);

        // A null or empty reply list both show the placeholder block.
        if (feedBack.replyList == null || feedBack.replyList.size() == 0) {
            holder.llDefaultReply.setVisibility(View.VISIBLE);
            holder.llReply.setVisibility(View.GONE);
        } else {
            holder.llDefaultReply.setVisibility(View.GONE);
            holder.llReply.setVisibility(View.VISIBLE);
            // Holders are recycled, so earlier replies must be removed first or they would pile up
            // under the new message.
            holder.llReply.removeAllViews();
            for (int i = 0; i < feedBack.replyList.size(); i++) {
                FeedBack.ReplyListEntity replyListEntity = feedBack.replyList.get(i);

                // A fresh view per reply per bind; long reply lists cost one inflation each time
                // the row is bound.
                View view = LayoutInflater.from(context).inflate(R.layout
                        .layout_item_my_feed_back, null);

                ImageView ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
                TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                TextView tvTime = (TextView) view.findViewById(R.id.tvTime);

                tvContent.setText(replyListEntity.replyContent);
                tvTime.setText(replyListEntity.replyDate);
                // Every reply row uses the same fixed avatar drawable.
                ivAvatar.setImageResource(R.drawable.ic_avatar_damajia);

                holder.llReply.addView(view);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return feedBackList == null ? 0 : feedBackList.size();
    }

    /**
     * Looks up the row's views once, so binding only sets text and visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout llDefaultReply;
        public LinearLayout llReply;
        public ImageView ivAvatar;
        public TextView tvContent;
        public TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);

            llDefaultReply = (LinearLayout) itemView.findViewById(R.id.llDefaultReply);
            llReply = (LinearLayout) itemView.findViewById(R.id.llReply);

            ivAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        }
    }
}
