/*
 * MVP contract for the fee screen: a presenter is attached to a View, loads the house list and the
 * prepay months, and reports through view hooks. Houses arrive through showHouseView or
 * showHouseErrorView, and months through ShouMonthList or ShouMonthListFaild. The view also
 * manages its tabs, content and error states, and the pay button.
 */
package com.telvilia.smartre.mvp.contract;

import com.telvilia.smartre.bean.HouseAuthBean;
import com.telvilia.smartre.bean.result.PrePayMonthsBean;

public interface FeeContract {
    interface View {
        void initHouseView();

        void showHouseView(HouseAuthBean houseAuthBean);

        void chooseHouse(String address);

        void showHouseErrorView();

        void selectTab(int position);

        void selectTab();

        void showContent();

        void showError();

        void retryLoadData();

        void showOrHideHouseView();

        void toPay();

        void showPayBtn();

        void hidePayBtn();

        void setFeeTotal(String feeTotal);

        void ShouMonthList(PrePayMonthsBean prePayMonthsBean);

        void ShouMonthListFaild(Throwable e);
    }

    interface Presenter {
        void attach(View view);

        void detach();

        void getHouseList();

        void FindItemCycleResp(String Params,String monthStart);
    }
}
