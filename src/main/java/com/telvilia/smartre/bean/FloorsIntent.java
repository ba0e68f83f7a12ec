/*
 * Carries a floor id, position, master id, notice id and item position, and build(context) copies
 * them into Bundle extras of an Intent that targets FloorsDetailsActivity. Callers construct it
 * and then call build.
 */
package com.telvilia.smartre.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telvilia.smartre.ui.activity.FloorsDetailsActivity;

public class FloorsIntent {
    private int FloorsID;
    private int Position;
    private String mMasterID;
    private int itemPosition;
    private Long noticeId;

    /**
     * This constructor leaves itemPosition at its int default of 0.
     */
    public FloorsIntent(int floorsid, int position, String masterID, Long noticeId){
        this.FloorsID = floorsid;
        this.Position = position;
        this.mMasterID = masterID;
        this.noticeId = noticeId;
    }
    public FloorsIntent(int floorsid, int position, String masterID, Long noticeId, int itemPosition){
        this.FloorsID = floorsid;
        this.Position = position;
        this.mMasterID = masterID;
        this.noticeId = noticeId;
        this.itemPosition = itemPosition;
    }
    public Intent build(Context context){
        Intent intent = new Intent(context , FloorsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("floorsid", FloorsID);
        bundle.putInt("position", Position);
        bundle.putString("masterid", mMasterID);
        // putLong unboxes the Long, so a null noticeId throws NullPointerException here; callers
        // pass a value such as Long.valueOf(0).
        bundle.putLong("noticeId", noticeId);
        bundle.putInt("itemPosition", itemPosition);
        intent.putExtras(bundle);
        return intent;
    }
}
