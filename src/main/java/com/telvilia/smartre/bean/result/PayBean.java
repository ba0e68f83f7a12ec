/*
 * Serializable fee row for one bill: number, house text, status code, late fine, summed charges
 * and start and end time strings, filled by setters or the seven-argument constructor. getFeeTotal
 * adds the fine to the summed charges, and getType always reports TYPE_FEE, so any typed list
 * treats this object as a fee row rather than a title.
 */
package com.telvilia.smartre.bean.result;

/**
 * 返回的数据
 */

public class PayBean extends FeeBean {
    private String billNo;//	账单号
    private String houseInfo;//楼盘/房屋信息	string
    private int billStatus;//	账单状态	integer
    private double overdueFine;//	滞纳金
    private double billTotelAmount;//	所有费用相加金额	double
    private String startTime;//	账单开始时间	String
    private String endTime;//	账单结束时间	String
    /**
     * The seven-argument constructor does not set this field; it stays null until
     * setDemandBillStatus is called.
     */
    private String demandBillStatus;//	账单需求状态	string
    public String getDemandBillStatus() {
        return demandBillStatus;
    }

    public void setDemandBillStatus(String demandBillStatus) {
        this.demandBillStatus = demandBillStatus;
    }


    public PayBean() {
    }

    /**
     * Stores the arguments unchanged and leaves isCheck false, itemType 0 and demandBillStatus
     * null.
     */
    public PayBean(String billNo, String houseInfo, int billStatus, double overdueFine,double billTotelAmount , String startTime, String endTime) {
        this.billNo = billNo;
        this.houseInfo = houseInfo;
        this.billStatus = billStatus;
        this.overdueFine = overdueFine;
        this.billTotelAmount = billTotelAmount;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(String houseInfo) {
        this.houseInfo = houseInfo;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public double getOverdueFine() {
        return overdueFine;
    }

    public void setOverdueFine(double overdueFine) {
        this.overdueFine = overdueFine;
    }

    public double getBillTotelAmount() {
        return billTotelAmount;
    }

    public void setBillTotelAmount(double billTotelAmount) {
        this.billTotelAmount = billTotelAmount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Amount due including the late fine: overdueFine 5.5 plus billTotelAmount 120.0 gives 125.5.
     * Both are doubles, so the sum carries binary rounding.
     */
    public double getFeeTotal(){
       return overdueFine + billTotelAmount ;
    }

    @Override
    public int getType() {
        return TYPE_FEE;
    }


}
