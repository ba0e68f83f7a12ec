/*
 * Holds one payment record: bill number, house and owner, billing period, pay time and status,
 * details, payee, amount and late fee. Every member is a read-only getter over the received
 * values.
 */
package com.telvilia.smartre.bean.result;

/**
 * 缴费详情（payment/v1/findPayments）
 */
public class Payment {

    private String billNo;//账单号
    private String houseInfo;//房屋信息
    private String houseOwner;//业主
    private String startTime;//账单开始时间
    private String endTime;//账单结束时间
    private String payTime;//缴费时间
    /**
     * A primitive int, so an absent status reads as 0, which is not the success value.
     */
    private int payStatus;//缴费状态 2成功
    private String payDetail;//缴费明细
    private String beneficiary;//收款方
    /**
     * Amount and late fee are doubles, so summing or formatting them can show floating-point
     * rounding in cents.
     */
    private double totalAmount;//金额
    private double overdueFine;//滞纳金

    public String getBillNo() {
        return billNo;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public String getHouseOwner() {
        return houseOwner;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayDetail() {
        return payDetail;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getOverdueFine() {
        return overdueFine;
    }
}
