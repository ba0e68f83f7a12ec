/*
 * MVP contract for the paid-fee list, which covers paged loading, deleting a payment, and
 * requesting and confirming receipts. List loads end in showListView, showListEmpty or
 * showListError, and deletions end in showDelView or showDelErrorView.
 */
package com.telvilia.smartre.mvp.contract;

import com.telvilia.smartre.bean.result.PageResult;
import com.telvilia.smartre.bean.result.PayBean;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;

public interface PaidContract {
    interface View{
        void showListView(boolean isRefresh, CommonResult<PageResult<PageData<PayBean>>> pageDataCommonResult);

        void showListEmpty();

        void showListError();

        void showDelView(String message, CommonResult<String> stringCommonResult);

        void showDelErrorView();

        void loadData();

        void loadMore();

        void setHasPaid();

        void chooseHouse(String address);

        void deleteFee(int position);

        void toFeeDetail(int position);

        void makeSureReceptCallback(CommonResult<String> stringCommonResult);

        void toSendReceiptCallback(CommonResult<String> stringCommonResult);
    }
    interface Presenter{
        void attach(View view);

        void detach();

        /**
         * Besides the page number and page size, this takes both an int statu and a String status.
         * isRefresh is the same flag that showListView receives.
         */
        void getFeeList(boolean isRefresh, int pageNumber, int pageSize, int statu, String status);

        void deletePayment(String paymentNo);

        void getReceipt(String info);

        void makeSureReceipt(String paymentNo);
    }
}
