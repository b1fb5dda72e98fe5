package com.rentalio.model;

/**
 * One budget row: a label with its amount and frequency. Used for both income and expenditure.
 */
public class IncomeData {

    private String labelName;
    private double amount;
    private String frequency;
    private String userId;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
