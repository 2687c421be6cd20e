/*
 * Shows tasks as rows split into two groups by status: a non-zero status counts as enrolled, zero
 * as available. Each group shows a header on one row, enrolled at position 0 unless the list is
 * history, available at the first position whose status is 0. Enrolled rows show start and end
 * dates and, from the start day on, a day counter and completion mark; available rows show the
 * enrollment window. Every row loads its banner with Glide and forwards clicks with its position
 * to the listener.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.TaskDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BriefsListAdapter extends RecyclerView.Adapter<BriefsListAdapter.PrincipleListHolder> {

    /**
     * The enrolled header appears only when the task at position 0 is enrolled, so group headers
     * line up only when enrolled tasks come before available ones.
     */
    public ArrayList<TaskDetails> taskList;
    public Context mContext;

    public Interfaces.IRecyclerViewItemClickListener listener = null;
    /**
     * When true, the enrolled header is never shown.
     */
    public boolean isHistory = false;

    public BriefsListAdapter(Context mContext, ArrayList<TaskDetails> taskList, Interfaces.IRecyclerViewItemClickListener listener, boolean isHistory) {
        this.mContext = mContext;
        this.taskList = taskList;
        this.listener = listener;
        this.isHistory = isHistory;
    }

    @Override
    public PrincipleListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_row, parent, false);
        return new PrincipleListHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PrincipleListHolder holder, int position) {
        try {
            // Rows are recycled, so the header and completion icon are hidden first and shown
            // again only where this task needs them.
            holder.llHeader.setVisibility(View.GONE);
            holder.ivTaskCompleted.setVisibility(View.GONE);
            if (taskList.get(position).getStatus() != 0) {

                if (position == 0 && !isHistory) {
                    holder.llHeader.setVisibility(View.VISIBLE);
                }

                XnappLog.logWrite(" onBindViewHolder- enrolled /history task", "BriefsList", 1, "NAV", false);
                //Enrolled Task
                holder.tvTaskType.setText(mContext.getResources().getString(R.string.LBTxt_Enrolled));

                // The start date must match this pattern; a mismatch throws ParseException, caught
                // below, which skips the rest of this row's binding.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = format.parse(taskList.get(position).getStartDate());
                //only show tag for days x of y if today's date is not before the start date
                Date today = new Date();
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

                // Both dates become fixed-width year-month-day digits, so string order equals
                // calendar order and the time of day is ignored: a task starting later today
                // already shows its counter.
                if (dayFormat.format(today).compareTo(dayFormat.format(startDate)) >= 0) {
                    holder.tvDaysXofY.setVisibility(View.VISIBLE);
                    // XDays is negated for display, so a value of -3 with YDays 10 renders as
                    // "(<Day> 3 <Of> 10)" using the localized labels.
                    holder.tvDaysXofY.setText("(" + mContext.getResources().getString(R.string.LblText_Day) + " " + taskList.get(position).getXDays() * -1 + " " + mContext.getResources().getString(R.string.LblText_Of) + " " + taskList.get(position).getYDays() + ")");
                    // The completion icon can only appear once the counter is visible.
                    if (taskList.get(position).isCompleted()) {
                        holder.ivTaskCompleted.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tvDaysXofY.setVisibility(View.GONE);
                }

                holder.tvStartEndDate.setText(CommonMethods.convertDateFormat(taskList.get(position).getStartDate(), "yyyy-MM-dd HH:mm:ss", "dd MMMM") + " - " + CommonMethods.convertDateFormat(taskList.get(position).getEndDate(), "yyyy-MM-dd HH:mm:ss", "dd MMMM"));

            } else if (taskList.get(position).getStatus() == 0) {
                //available tasks
                XnappLog.logWrite(" onBindViewHolder- Available task", "BriefsList", 1, "NAV", false);

                // Only the first available row sets and shows the header; other available rows
                // keep it hidden.
                if (position == getFirstAvailablePosition()) {
                    holder.tvTaskType.setText(mContext.getResources().getString(R.string.LBTxt_Available));
                    holder.llHeader.setVisibility(View.VISIBLE);
                }

                holder.tvDaysXofY.setVisibility(View.GONE);
                holder.tvStartEndDate.setText(CommonMethods.convertDateFormat(taskList.get(position).getEnrollStartDate(), "yyyy-MM-dd HH:mm:ss", "dd MMMM") + " - " + CommonMethods.convertDateFormat(taskList.get(position).getEnrollEndDate(), "yyyy-MM-dd HH:mm:ss", "dd MMMM"));
            }

            // A null or empty banner URL hides the image with INVISIBLE, which keeps its layout
            // space; otherwise Glide shows the category_default placeholder until the image
            // arrives.
            if (taskList.get(position).getBannerImageURL() != null && !taskList.get(position).getBannerImageURL().isEmpty()) {
                //attempt to fetch the picture
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.category_default);

                holder.imTaskLogo.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(taskList.get(position).getBannerImageURL()).apply(requestOptions).into(holder.imTaskLogo);

            } else {
                holder.imTaskLogo.setVisibility(View.INVISIBLE);
            }

            holder.tvTaskDesc.setText(taskList.get(position).getDescription());

        } catch (ParseException ex) {
            XnappLog.logException("ParseException", ex, "BriefsList");
        } catch (Exception ex) {
            XnappLog.logException("onBindViewHolder", ex, "BriefsList");

        }

        // Outside the try, so a row still becomes clickable even if its binding threw; the
        // position is captured at bind time.
        if (listener != null) {
            holder.onHolderClick(listener, position);
        }
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    /**
     * Linear scan for the first status-0 task, run on every available-row bind; for example
     * statuses [2, 1, 0, 0] give 2, and a list without status 0 gives -1, which matches no
     * position.
     */
    private int getFirstAvailablePosition() {
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).getStatus() == 0) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Looks up the row's views once per inflated layout so each bind avoids repeated findViewById
     * calls.
     */
    public class PrincipleListHolder extends RecyclerView.ViewHolder {

        public LinearLayout llHeader;
        public TextView tvTaskType;
        public ImageView imTaskLogo, ivTaskCompleted;
        public TextView tvTaskDesc, tvStartEndDate, tvDaysXofY;
        public View vSeparator;

        public PrincipleListHolder(View view) {
            super(view);

            llHeader = view.findViewById(R.id.llHeader);
            tvTaskType = view.findViewById(R.id.tvTaskType);
            imTaskLogo = view.findViewById(R.id.imTaskLogo);
            tvTaskDesc = view.findViewById(R.id.tvTaskDesc);
            vSeparator = view.findViewById(R.id.vSeparator);
            tvStartEndDate = view.findViewById(R.id.tvStartEndDate);
            tvDaysXofY = view.findViewById(R.id.tvDaysXofY);
            ivTaskCompleted = view.findViewById(R.id.ivTaskCompleted);
        }

        /**
         * Holder click listener
         */
        public void onHolderClick(final Interfaces.IRecyclerViewItemClickListener listener, final int position) {
            // Replaces any listener from an earlier bind of this recycled view, so a click reports
            // the most recently bound position.
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    listener.onItemClick(position);
                }
            });
        }
    }
}
