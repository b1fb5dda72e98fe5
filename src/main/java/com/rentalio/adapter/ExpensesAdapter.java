/*
 * Shows IncomeData items as rows, each with a label, an amount field and a Yearly/Monthly/Weekly
 * spinner, and writes edits back into the list items. Each row's TextWatcher and spinner listener
 * update the item at the row's bound position. Both then report the amount, and whether the
 * frequency is monthly, to an optional AmountChangedListener. All rows share one isListenerEnable
 * flag. onBindViewHolder clears it while it fills a row, and setText calls the watcher
 * synchronously, so the watcher stays silent during that fill. setData swaps the list reference
 * and redraws every row.
 */
package com.rentalio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentalio.R;
import com.rentalio.model.IncomeData;
import com.rentalio.utils.AppController;

import java.util.ArrayList;

public class ExpensesAdapter extends RecyclerView.Adapter<ExpensesAdapter.ViewHolder> {
    private Context context;
    private ArrayList<IncomeData> expensesDataList;
    /**
     * The spinner indices map to this order: 0 Yearly, 1 Monthly, 2 Weekly. Both the selection in
     * onBindViewHolder and frequency[i] in onItemSelected depend on it.
     */
    private final String[] frequency = {"Yearly", "Monthly", "Weekly"};
    private AmountChangedListener amountChangedListener;
    /**
     * One flag for the whole adapter, not one per row.
     */
    private boolean isListenerEnable = true;

    public ExpensesAdapter(Context context, ArrayList<IncomeData> expensesDataList) {
        this.context = context;
        this.expensesDataList = expensesDataList;
    }

    /**
     * The passed list itself is kept, so later edits land in the caller's items.
     */
    public void setData(ArrayList<IncomeData> expensesDataList) {
        this.expensesDataList = expensesDataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own watcher here, and that watcher is reused across rebinds.
        View view = LayoutInflater.from(context).inflate(R.layout.budget_input_item, parent, false);
        return new ViewHolder(view, new MyCustomEditTextListener());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtLabel.setText(expensesDataList.get(position).getLabelName());

        // Suppress listeners while filling the row from the model
        isListenerEnable = false;

        // An amount of exactly 0 shows as an empty field. Other amounts use Double's string form,
        // so 1500 shows "1500.0".
        if (expensesDataList.get(position).getAmount() == 0) {
            holder.edtAmount.setText("");
        } else {
            double amount = expensesDataList.get(position).getAmount();
            holder.edtAmount.setText(amount + "");
        }
        // Matching ignores case. Any value other than monthly or weekly selects index 0 (Yearly).
        if (expensesDataList.get(position).getFrequency().equalsIgnoreCase("monthly")) {
            holder.spnFrequency.setSelection(1);
        } else if (expensesDataList.get(position).getFrequency().equalsIgnoreCase("weekly")) {
            holder.spnFrequency.setSelection(2);
        } else {
            holder.spnFrequency.setSelection(0);
        }

        isListenerEnable = true;

        // This runs after the fill. While setText ran, the watcher still held the previous row's
        // position, and only the cleared flag kept that earlier item from being overwritten.
        holder.customEditTextListener.updatePosition(position, holder.edtAmount);

        // Each bind replaces the listener with one that captures this bind's position and holder.
        holder.spnFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (isListenerEnable) {
                    expensesDataList.get(position).setFrequency(frequency[i]);
                    // The field text is parsed back into the item so the reported amount matches
                    // the screen. An empty field leaves the stored amount as it was.
                    if (holder.edtAmount.getText().toString().length() > 0) {
                        expensesDataList.get(position).setAmount(Double.parseDouble(holder.edtAmount.getText().toString()));
                    }
                    if (amountChangedListener != null) {
                        // isMonthly is true only for Monthly. Yearly and Weekly both report false.
                        amountChangedListener.onAmountChanged(expensesDataList.get(position).getAmount(),
                                expensesDataList.get(position).getFrequency().equalsIgnoreCase("monthly") ? true : false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return expensesDataList.size();
    }

    public void setAmountChangedListener(AmountChangedListener amountChangedListener) {
        this.amountChangedListener = amountChangedListener;
    }

    /**
     * Built once per inflated row. It attaches the row's watcher and the spinner adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLabel;
        EditText edtAmount;
        Spinner spnFrequency;
        MyCustomEditTextListener customEditTextListener;

        public ViewHolder(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);

            txtLabel = itemView.findViewById(R.id.txtLabel);
            edtAmount = itemView.findViewById(R.id.edtAmount);
            spnFrequency = itemView.findViewById(R.id.spnFrequency);
            customEditTextListener = myCustomEditTextListener;
            edtAmount.addTextChangedListener(myCustomEditTextListener);

            // The spinner receives the amount field's own LayoutParams object, with its height set
            // to AppController.getHeight(70), so both views share one params instance.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) edtAmount.getLayoutParams();
            lp.height = AppController.getHeight(70);
            spnFrequency.setLayoutParams(lp);

            // The collapsed spinner text is black, vertically centred and sized in pixels from
            // AppController.getWidth(25). Drop-down rows keep the default look.
            ArrayAdapter<String> frequencyList = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, frequency) {
                @NonNull
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v;
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppController.getWidth(25));
                    return tv;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    return super.getDropDownView(position, convertView, parent);
                }
            };

            spnFrequency.setAdapter(frequencyList);
        }

    }

    /**
     * Writes typed amounts into the item at the position last given by updatePosition, then
     * reports them.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;
        private EditText editText;

        public void updatePosition(int position, EditText editText) {
            this.position = position;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (isListenerEnable) {
                // Text starting with "." is cleared. setText("") re-enters this method with empty
                // text, which takes the empty branch, so the amount becomes 0 and 0 is reported.
                if (charSequence != null && charSequence.length() > 0 && charSequence.toString().startsWith(".")) {
                    editText.setText("");
                } else {
                    String value = charSequence.toString();
                    if (value != null && !value.equalsIgnoreCase("")) {
                        // For example, "12.5" is stored as 12.5 and reported as 12.5.
                        double amount = Double.parseDouble(value);
                        expensesDataList.get(position).setAmount(amount);
                        System.out.println(">>>> amount is:::" + expensesDataList.get(position).getAmount());
                        if (amountChangedListener != null) {
                            amountChangedListener.onAmountChanged(Double.parseDouble(value),
                                    expensesDataList.get(position).getFrequency().equalsIgnoreCase("monthly") ? true : false);
                        }
                    } else {
                        // An emptied field stores 0 and reports 0 with the row's current monthly
                        // flag.
                        expensesDataList.get(position).setAmount(0);
                        if (amountChangedListener != null) {
                            amountChangedListener.onAmountChanged(0,
                                    expensesDataList.get(position).getFrequency().equalsIgnoreCase("monthly") ? true : false);
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Receives the changed amount and whether that row's frequency is Monthly.
     */
    public interface AmountChangedListener {
        void onAmountChanged(double amount, boolean isMonthly);
    }
}
