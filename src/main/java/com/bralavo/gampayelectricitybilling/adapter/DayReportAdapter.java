/*
 * Shows one RecyclerView row per day report entry, each with its date and a nested list of that
 * day's denominations. onBindViewHolder hands each DayDetails to the holder, which builds a new
 * DenominationAdapter for the day's voucher denominations and gives it a LinearLayoutManager made
 * from the stored context. setDayDetailsList only replaces the list reference, so a redraw depends
 * on a separate notify call.
 */
package com.bralavo.gampayelectricitybilling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavo.gampayelectricitybilling.data.model.reports.DayReportResponse;
import com.bralavo.gampayelectricitybilling.databinding.DayReportItemBinding;

import java.util.List;

public class DayReportAdapter extends RecyclerView.Adapter<DayReportAdapter.MyViewHolder> {
    List<DayReportResponse.DayDetails> dayDetailsList;
    /**
     * Used only to build the layout manager for each nested denomination list.
     */
    Context context;

    public DayReportAdapter(List<DayReportResponse.DayDetails> dayDetailsList, Context context) {
        this.dayDetailsList = dayDetailsList;
        this.context = context;
    }

    public List<DayReportResponse.DayDetails> getDayDetailsList() {
        return dayDetailsList;
    }

    public void setDayDetailsList(List<DayReportResponse.DayDetails> dayDetailsList) {
        this.dayDetailsList = dayDetailsList;
    }

    @NonNull
    @Override
    public DayReportAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DayReportItemBinding dayReportItemBinding = DayReportItemBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);

        return new DayReportAdapter.MyViewHolder(dayReportItemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull DayReportAdapter.MyViewHolder holder, int position) {
        holder.onBindView(dayDetailsList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before report data
        // arrives.
        return dayDetailsList ==null ? 0 : dayDetailsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private DayReportItemBinding binding;

        public MyViewHolder(DayReportItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void onBindView(DayReportResponse.DayDetails dayDetails) {
            binding.date.setText(dayDetails.date);
            // dayDetails.voucher is read without a check, so a day with a null voucher throws
            // NullPointerException during binding.
            List<DayReportResponse.Denomination> denominationList = dayDetails.voucher.denominationList;
            DenominationAdapter denominationAdapter = new DenominationAdapter(denominationList);
            // A fresh layout manager and adapter are set on every bind, so a recycled row shows
            // the new day's denominations and not those of the day it showed before.
            binding.denominationrecyclerView.setLayoutManager(new LinearLayoutManager(context));
            binding.denominationrecyclerView.setAdapter(denominationAdapter);
        }
    }
}
