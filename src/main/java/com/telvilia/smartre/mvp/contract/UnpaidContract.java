/*
 * MVP contract for the unpaid-fee list, using the same paged getFeeList and list hooks as the paid
 * list. The view also reports its selected fees as an ArrayList of PayBean, whether any fee is
 * selected, and whether data is loading, so the presenter side can read that state from it.
 */
package com.telvilia.smartre.mvp.contract;

import com.telvilia.smartre.bean.result.PageResult;
import com.telvilia.smartre.bean.result.PayBean;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;

import java.util.ArrayList;

public interface UnpaidContract {
    interface View{
        void showListView(boolean isRefresh, CommonResult<PageResult<PageData<PayBean>>> pageDataCommonResult);

        void showListEmpty();

        void showListError();

        ArrayList<PayBean> getSelectedFees();

        boolean hasSelectedFee();

        boolean isLoadData();

        void loadData();

        void loadMore();

        void setHasPaid();

        void chooseHouse(String address);
    }
    interface Presenter{
        void attach(View view);

        void detach();

        void getFeeList(boolean isRefresh, int pageNumber, int pageSize, int statu, String status);
    }
}
