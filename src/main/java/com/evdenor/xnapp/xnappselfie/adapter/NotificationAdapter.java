/*
 * Shows notifications from a caller-supplied list of NotificationDetails, one row each with title,
 * message, time and date. The time and date are both formatted from the same message time by
 * CommonMethods. The message type picks the icon and, for types 2 and 3, adds a red highlight on
 * the title or the icon respectively. Each bind resets those highlights first, because holders are
 * recycled between rows of different types.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public Context mContext;
    /**
     * The caller's list object itself; the row count and bindings read its current contents.
     */
    public ArrayList<NotificationDetails> marrArrayLstNotification;

    public NotificationAdapter(Context context,ArrayList<NotificationDetails> arrNotification){
        this.mContext=context;
        this.marrArrayLstNotification=arrNotification;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_row,parent,false));

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        NotificationDetails notificationDetails= marrArrayLstNotification.get(position);
        viewHolder.tvNTitle.setText(notificationDetails.getStrMsgTitle());
        viewHolder.tvNMsg.setText(notificationDetails.getstrMsgTxt());
        // Time and date come from one timestamp, formatted two ways.
        viewHolder.tvTime.setText(CommonMethods.convertTimeFormat(notificationDetails.getMsgTime()));
        viewHolder.tvDate.setText(CommonMethods.convertDayFormat(notificationDetails.getMsgTime()));
        // Icon and highlight depend on the message type
        viewHolder.tvNTitle.setTextColor(viewHolder.defaultTitleColors);
        viewHolder.imageView.clearColorFilter();
        // Types 0, 2 and 3 share the order icon, type 1 uses the promotion icon and type 4 the
        // truck icon. Any other value leaves the icon from the layout or the holder's previous
        // row.
        switch (notificationDetails.getMsgType()) {
            case 0:
                viewHolder.imageView.setImageResource(R.mipmap.order_notification);
                break;
            case 1:
                viewHolder.imageView.setImageResource(R.mipmap.promotion_notification);
                break;
            case 2:
                viewHolder.imageView.setImageResource(R.mipmap.order_notification);
                viewHolder.tvNTitle.setTextColor(mContext.getResources().getColor(R.color.bg_red));
                break;
            case 3:
                viewHolder.imageView.setImageResource(R.mipmap.order_notification);
                viewHolder.imageView.setColorFilter(mContext.getResources().getColor(R.color.bg_red));
                break;
            case 4:
                viewHolder.imageView.setImageResource(R.mipmap.truck_notification);
                break;

        }
}

    @Override
    public int getItemCount() {
        int arrlistcount= marrArrayLstNotification.size();
        return arrlistcount;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tvNTitle,tvNMsg,tvTime,tvDate;
        public ImageView imageView;
        /**
         * Title colors as inflated, kept so each bind can undo the red title used for type 2.
         */
        private ColorStateList defaultTitleColors;
        public ViewHolder(View view){
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imgNotification);
            tvNTitle = (TextView) view.findViewById(R.id.tvMsgTitle);
            defaultTitleColors = tvNTitle.getTextColors();
            tvNMsg = (TextView) view.findViewById(R.id.tvMsgBody);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
        }
    }

}
