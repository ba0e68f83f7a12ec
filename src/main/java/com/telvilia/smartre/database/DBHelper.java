/*
 * Creates and opens the local SQLite file betel.db at schema version 1. The file holds a single
 * user table whose column names come from the UserInfo constants. getInstance gives out one shared
 * helper per process, and every DBManage built through it reaches the same database.
 */
package com.telvilia.smartre.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvilia.smartre.bean.UserInfoBean.UserInfo;

/**
 * 数据库操作辅助类,用来创建表，并维护数据库的版本号
 */
public class DBHelper extends SQLiteOpenHelper {
    //日志输出标志
    private static final String TAG = "DBHelper";
    //数据库的名称
    public static final String NAME_DATABASE = "betel.db";
    //数据库版本
    private static final int VERSION_DATABASE = 1;
    // 单例(singleton)dbhelper
    private static DBHelper mInstance = null;

    public DBHelper(Context context) {
        super(context, NAME_DATABASE, null, VERSION_DATABASE);
    }

    /**
     * 获取DBHelper对象
     *
     * @param context app的context
     * @return 返回DBHelper对象
     */
    public static synchronized DBHelper getInstance(Context context) {
        //判断是否存在DBHelper
        if (mInstance == null) {
            // The helper is built with the first caller's context; contexts passed by later
            // callers are ignored.
            mInstance = new DBHelper(context);
        }
        return mInstance;
    }

    //数据库user表名称
    public static final String USER_INFO_TABLE= "user_table";
    /**
     * Runs only when the database file has no schema yet. ID is an integer primary key, so SQLite
     * assigns the rowid when an insert leaves it null.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //数据表user创建
        String CreatUserTable = "CREATE TABLE IF NOT EXISTS " + USER_INFO_TABLE + "("
                + UserInfo.ID + " integer primary key ,"
                + UserInfo.USER_ID + " varchar,"
                + UserInfo.PHONE + " varchar,"
                + UserInfo.TOKEN + " varchar,"
                + UserInfo.NAME + " varchar,"
                + UserInfo.SEX + " integer,"
                + UserInfo.HEADER_PATH + " varchar,"
                + UserInfo.USER_TYPE + " integer,"
                + UserInfo.REPLY + " integer)";

        //执行创建User表操作
        db.execSQL(CreatUserTable);
        Log.i(TAG, "新建用户表");
    }

    /**
     * This method is empty, so raising VERSION_DATABASE leaves the existing user table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
