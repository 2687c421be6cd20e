/*
 * Binds a list of TaskDetails to data-bound rows in a RecyclerView. onCreateViewHolder inflates
 * brief_details_row through DataBindingUtil and keeps the generated binding in the holder;
 * onBindViewHolder hands the task at that position to the binding, whose layout decides what is
 * shown.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.databinding.BriefDetailsRowBinding;
import com.evdenor.xnapp.xnappselfie.structure.TaskDetails;

import java.util.ArrayList;

/**
 * This is done using Data Bindings
 */
public class BriefDetailsAdapter extends RecyclerView.Adapter<BriefDetailsAdapter.BriefDetailsHolder> {

    public Context mContext;
    /**
     * Stored by reference, not copied; after changing the list the caller must notify the adapter
     * so the row count and bindings follow.
     */
    public ArrayList<TaskDetails> taskDetailsArrayList;


    public BriefDetailsAdapter(Context context, ArrayList<TaskDetails> taskDetailsArrayList) {
        mContext = context;
        XnappLog.logWrite("BriefDetailsAdapter", "BriefDetails", 2, "NAV", false);
        this.taskDetailsArrayList = taskDetailsArrayList;
    }

    @NonNull
    @Override
    public BriefDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        XnappLog.logWrite("BriefDetailsAdapter - onCreateViewHolder", "BriefDetails", 2, "NAV", false);
        // The parent supplies layout params, but attachToParent is false because RecyclerView
        // attaches the row itself.
        BriefDetailsRowBinding rowBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.brief_details_row, parent, false);
        return new BriefDetailsHolder(rowBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull BriefDetailsHolder holder, int position) {
        try {
            XnappLog.logWrite("BriefDetailsAdapter - onBindViewHolder", "BriefDetails", 2, "NAV", false);
            TaskDetails taskDetails = taskDetailsArrayList.get(position);
            // Replaces the task on a recycled binding; a failure, such as a position past the end
            // of the list, is logged instead of thrown.
            holder.rowBinding.setTaskDetails(taskDetails);
        } catch (Exception e) {
            XnappLog.logException("onBindViewHolder", e, "BriefDetailsAdapter");
        }
    }

    @Override
    public int getItemCount() {
        return taskDetailsArrayList.size();
    }

    public class BriefDetailsHolder extends RecyclerView.ViewHolder {

        /**
         * Keeps the generated binding so each bind only swaps the variable instead of looking
         * views up.
         */
        public BriefDetailsRowBinding rowBinding;

        public BriefDetailsHolder(BriefDetailsRowBinding rowBinding) {
            super(rowBinding.getRoot());
            this.rowBinding = rowBinding;
        }
    }
}
