/*
 * Shows IncomeData items as rows, each with a label, an amount field and a Yearly/Monthly/Weekly
 * spinner, and writes each edit back into its item. The row TextWatcher and the spinner listener
 * both update the item at the bound position. They then notify an optional AmountChangedListener
 * with the amount and a monthly flag. A single isListenerEnable flag, shared by all rows, is
 * cleared while onBindViewHolder fills a row. Because setText calls the watcher synchronously,
 * that fill produces no write-back. setData replaces the list reference and redraws all rows.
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

public class IncomeAdapter extends RecyclerView.Adapter<IncomeAdapter.ViewHolder> {
    private Context context;
    private ArrayList<IncomeData> incomeDataList;
    /**
     * The spinner index order is 0 Yearly, 1 Monthly, 2 Weekly. The bind-time selection and
     * frequency[i] in onItemSelected both rely on it.
     */
    private final String[] frequency = {"Yearly", "Monthly", "Weekly"};
    /**
     * Shared by every row rather than kept per row.
     */
    private boolean isListenerEnable = true;
    private IncomeAdapter.AmountChangedListener amountChangedListener;

    public IncomeAdapter(Context context, ArrayList<IncomeData> incomeDataList) {
        this.context = context;
        this.incomeDataList = incomeDataList;
    }

    /**
     * The given list itself is stored, so edits reach the caller's items directly.
     */
    public void setData(ArrayList<IncomeData> incomeDataList) {
        this.incomeDataList = incomeDataList;
        notifyDataSetChanged();
    }

    @Override
    public IncomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.budget_input_item, parent, false);
        // A fresh watcher is created per holder and kept for all of that holder's later binds.
        return new IncomeAdapter.ViewHolder(view, new IncomeAdapter.MyCustomEditTextListener());
    }

    @Override
    public void onBindViewHolder(final IncomeAdapter.ViewHolder holder, final int position) {
        holder.txtLabel.setText(incomeDataList.get(position).getLabelName());

        // Suppress listeners while filling the row from the model
        isListenerEnable = false;

        // Zero shows as an empty field. Any other value uses Double's string form, so 800 becomes
        // "800.0".
        if (incomeDataList.get(position).getAmount() == 0) {
            holder.edtAmount.setText("");
        } else {
            double amount = incomeDataList.get(position).getAmount();
            holder.edtAmount.setText(amount + "");
        }

        System.out.println(">>>frequency::::" + incomeDataList.get(position).getFrequency());

        // The comparison ignores case. Anything besides monthly or weekly falls back to index 0,
        // Yearly.
        if (incomeDataList.get(position).getFrequency().equalsIgnoreCase("monthly")) {
            holder.spnFrequency.setSelection(1);
        } else if (incomeDataList.get(position).getFrequency().equalsIgnoreCase("weekly")) {
            holder.spnFrequency.setSelection(2);
        } else {
            holder.spnFrequency.setSelection(0);
        }

        isListenerEnable = true;

        // This is set only after the fill. During setText the watcher still pointed at the row
        // this holder showed before, and the cleared flag is what protected that item.
        holder.customEditTextListener.updatePosition(position, holder.edtAmount);

        // Every bind installs a new listener that captures the current position and holder.
        holder.spnFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (isListenerEnable) {
                    incomeDataList.get(position).setFrequency(frequency[i]);
                    // The shown text is re-parsed into the item first, so the reported amount
                    // matches the field. An empty field keeps the stored amount.
                    if (holder.edtAmount.getText().toString().length() > 0) {
                        incomeDataList.get(position).setAmount(Double.parseDouble(holder.edtAmount.getText().toString()));
                    }
                    if (amountChangedListener != null) {
                        // isMonthly is true only when the frequency is Monthly, and false for
                        // Yearly and Weekly.
                        amountChangedListener.onAmountChanged(incomeDataList.get(position).getAmount(),
                                incomeDataList.get(position).getFrequency().equalsIgnoreCase("monthly") ? true : false);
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
        return incomeDataList.size();
    }

    public void setAmountChangedListener(AmountChangedListener amountChangedListener) {
        this.amountChangedListener = amountChangedListener;
    }

    /**
     * Created once per inflated row view. It wires that row's watcher and spinner adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLabel;
        EditText edtAmount;
        Spinner spnFrequency;
        IncomeAdapter.MyCustomEditTextListener customEditTextListener;

        public ViewHolder(View itemView, IncomeAdapter.MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);

            txtLabel = itemView.findViewById(R.id.txtLabel);
            edtAmount = itemView.findViewById(R.id.edtAmount);
            spnFrequency = itemView.findViewById(R.id.spnFrequency);
            customEditTextListener = myCustomEditTextListener;
            edtAmount.addTextChangedListener(myCustomEditTextListener);

            // The same LayoutParams instance is shared by the amount field and the spinner, with
            // its height set to AppController.getHeight(70) for both.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) edtAmount.getLayoutParams();
            lp.height = AppController.getHeight(70);
            spnFrequency.setLayoutParams(lp);

            // Selected spinner text is black, centred vertically and sized in pixels by
            // AppController.getWidth(25). The drop-down list uses the default views.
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
     * Stores typed amounts in the item at the position given by the latest updatePosition call and
     * forwards them to the listener.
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
                // Input beginning with "." is wiped. The nested setText("") calls back in with
                // empty text, which sets the amount to 0 and reports 0.
                if (charSequence != null && charSequence.length() > 0 && charSequence.toString().startsWith(".")) {
                    editText.setText("");
                } else {
                    String value = charSequence.toString();
                    if (value != null && !value.equalsIgnoreCase("")) {
                        // For example, typing "250" stores 250.0 and reports 250.0.
                        double amount = Double.parseDouble(value);
                        incomeDataList.get(position).setAmount(amount);
                        System.out.println(">>>> amount is:::" + incomeDataList.get(position).getAmount());
                        if (amountChangedListener != null) {
                            amountChangedListener.onAmountChanged(Double.parseDouble(value),
                                    incomeDataList.get(position).getFrequency().equalsIgnoreCase("monthly") ? true : false);
                        }
                    } else {
                        // Clearing the field resets the item to 0 and reports 0 along with the
                        // row's monthly flag.
                        incomeDataList.get(position).setAmount(0);
                        if (amountChangedListener != null) {
                            amountChangedListener.onAmountChanged(0,
                                    incomeDataList.get(position).getFrequency().equalsIgnoreCase("monthly") ? true : false);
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
     * Callback carrying the new amount and whether that row is set to Monthly.
     */
    public interface AmountChangedListener {
        void onAmountChanged(double amount, boolean isMonthly);
    }
}
