/*
 * Fills one row per denomination of a single day, and serves as the nested list inside each day
 * report row. Each row shows a position label and the denomination's value, totals, commission,
 * transaction count and vendor. The list is set through the constructor. setDenominationList
 * replaces only the reference and does not refresh the view.
 */
package com.bralavo.gampayelectricitybilling.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavo.gampayelectricitybilling.data.model.reports.DayReportResponse;
import com.bralavo.gampayelectricitybilling.databinding.DenominationItemBinding;

import java.util.List;

public class DenominationAdapter extends RecyclerView.Adapter<DenominationAdapter.MyViewHolder> {

    List<DayReportResponse.Denomination> denominationList;

    public DenominationAdapter(List<DayReportResponse.Denomination> denominationList) {
        this.denominationList = denominationList;
    }

    public List<DayReportResponse.Denomination> getDenominationList() {
        return denominationList;
    }

    public void setDenominationList(List<DayReportResponse.Denomination> denominationList) {
        this.denominationList = denominationList;
    }

    @NonNull
    @Override
    public DenominationAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DenominationItemBinding denominationItemBinding = DenominationItemBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);

        return new MyViewHolder(denominationItemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull DenominationAdapter.MyViewHolder holder, int position) {
        // The adapter position is passed along and used only for the row's label.
        holder.onBindView(denominationList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null denomination list shows as an empty nested list, not a crash.
        return denominationList == null ? 0 : denominationList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private DenominationItemBinding binding;

        public MyViewHolder(DenominationItemBinding binding) {
            super(binding.getRoot());
            this.binding =binding;
        }

        public void onBindView(DayReportResponse.Denomination denomination, int pos) {
            // The label is zero-based, so the first row reads "Denomination-0" and the third reads
            // "Denomination-2".
            binding.denomIndex.setText("Denomination-"+pos);
            binding.denomValue.setText(denomination.denomValue);
            binding.totalAmt.setText(denomination.totalAmount);
            binding.totalCommAmount.setText(denomination.totalComm);
            // Appending "" turns txnCount into a String before setText, whatever type it holds.
            binding.txnCount.setText(denomination.txnCount+"");
            binding.vendorName.setText(denomination.vendorName);
        }
    }
}
