/*
 * Lists mini-statement transactions, one row per TxnData, showing amount, balance, talk time, date
 * and type. No constructor takes data, so the list starts null and the adapter shows no rows until
 * setTxnDataList is called.
 */
package com.bralavo.gampayelectricitybilling.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavo.gampayelectricitybilling.data.model.reports.MinistateResponse;
import com.bralavo.gampayelectricitybilling.databinding.MiniStatemntItemBinding;

import java.util.List;

public class MinistatementAdapter extends RecyclerView.Adapter<MinistatementAdapter.MyViewHolder> {

    List<MinistateResponse.TxnData> txnDataList;


    /**
     * Returns the live list reference. Changes made to it appear only after a later notify call.
     */
    public List<MinistateResponse.TxnData> getTxnDataList() {
        return txnDataList;
    }

    public void setTxnDataList(List<MinistateResponse.TxnData> txnDataList) {
        this.txnDataList = txnDataList;
        // Tells the RecyclerView that every row may have changed, so the whole list is redrawn
        // after each replacement.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MinistatementAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MiniStatemntItemBinding miniStatemntItemBinding = MiniStatemntItemBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        return new MyViewHolder(miniStatemntItemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull MinistatementAdapter.MyViewHolder holder, int position) {
        holder.onBindView(txnDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns zero while the list is still null, which keeps binding from running before data
        // is set.
        return txnDataList == null ? 0 : txnDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private MiniStatemntItemBinding binding;

        public MyViewHolder(MiniStatemntItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Values are read through getters and passed to setText as they are. None are formatted
         * here.
         */
        public void onBindView(MinistateResponse.TxnData txns) {
            binding.txnAmount.setText(txns.getAmount());
            binding.balanceAmount.setText(txns.getBalance());
            binding.talktime.setText(txns.getTalkTime());
            binding.txnDate.setText(txns.getTxnDate());
            binding.txnType.setText(txns.getTxnType());
        }
    }


}
