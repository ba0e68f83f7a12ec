/*
 * Reads and writes the cached user rows in user_table through the shared DBHelper. The constructor
 * opens a handle into mDatabase. Each public method first reopens a handle if an earlier call
 * closed it, and addUserInfo, dropUserInfo and both update methods close it again when done.
 * addUserInfo deletes any existing rows before inserting, and updates change every row, so the
 * table holds at most one user written by addUserInfo.
 */
package com.telvilia.smartre.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telvilia.smartre.bean.UserInfoBean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户属性类，用于数据库表的相关操作
 */
public class DBManage {
    //输出日志的标签
    private static final String TAG = "DBManage";
    private DBHelper mHelper;
    private UserInfo mUserInfo;
    private SQLiteDatabase mDatabase;
    private Cursor mCursor;

    //创建构造方法
    public DBManage(Context context) {
        mHelper = DBHelper.getInstance(context);
        mUserInfo = new UserInfo();
        openDatabase();
    }

    //打开数据库
    private synchronized SQLiteDatabase openDatabase() {

        try {
            // Both attempts call getReadableDatabase, so if the retry also fails, the exception
            // reaches the constructor.
            mDatabase = mHelper.getReadableDatabase();
        } catch (Exception e) {
            mDatabase = mHelper.getReadableDatabase();
        }

        return mDatabase;
    }

    /**
     * 将保存当前属性的对象保存的数据库中
     * @param userInfo 个人用户属性的类对象
     */
    public void addUserInfo(UserInfo userInfo) {

        //判断当前数据库的状态
        if (!mDatabase.isOpen()) {
            mDatabase = mHelper.getWritableDatabase();
        }
        // getUserInfo returns null for an empty table, so the delete runs only when at least one
        // row exists.
        if (getUserInfo()!=null&&getUserInfo().size()>=1) {
            mDatabase.execSQL("delete from "+DBHelper.USER_INFO_TABLE );
        }
        Log.i(TAG,"传入数据 ====="+userInfo.toString());

        //开启事务
        mDatabase.beginTransaction();
        ContentValues value = new ContentValues();
        value.put(UserInfo.ID,userInfo.getId());
        value.put(UserInfo.USER_ID, userInfo.getUserId());
        value.put(UserInfo.TOKEN, userInfo.getToken());
        value.put(UserInfo.PHONE, userInfo.getAcctName());
        value.put(UserInfo.NAME, userInfo.getUserName());
        value.put(UserInfo.SEX, userInfo.getUserGender());
        value.put(UserInfo.HEADER_PATH, userInfo.getPictureUrl());
        value.put(UserInfo.USER_TYPE, userInfo.getType());
        value.put(UserInfo.REPLY, userInfo.getIsReply());
        // ID is passed as the nullColumnHack. SQLiteDatabase.insert returns -1 instead of throwing
        // when the row cannot be inserted.
        mDatabase.insert(DBHelper.USER_INFO_TABLE,UserInfo.ID,value);
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
        mDatabase.close();
    }

    /**
     * @return 获得数据库中返回的所有用户的信息
     */
    public List<UserInfo> getUserInfo() {

        if (!mDatabase.isOpen()) {
            mDatabase = mHelper.getWritableDatabase();
        }

        mCursor = mDatabase.rawQuery("select * from "+DBHelper.USER_INFO_TABLE,null);

        // Stays null when the table is empty, so callers must check for null rather than for an
        // empty list.
        List<UserInfo> userList = null;

        if (mCursor != null && mCursor.getCount() > 0) {
            //游标移动到第一位
            if (mCursor.moveToFirst() == true) {
                userList = new ArrayList<>();
                while (!mCursor.isAfterLast()) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId(mCursor.getString(mCursor.getColumnIndex(UserInfo.ID)));
                    userInfo.setUserId(mCursor.getString(mCursor.getColumnIndex(UserInfo.USER_ID)));
                    userInfo.setToken(mCursor.getString(mCursor.getColumnIndex(UserInfo.TOKEN)));
                    userInfo.setAcctName(mCursor.getString(mCursor.getColumnIndex(UserInfo.PHONE)));
                    userInfo.setUserName(mCursor.getString(mCursor.getColumnIndex(UserInfo.NAME)));
                    // When SEX is null, the gender is left at the UserInfo default. REPLY has no
                    // such check, so a null REPLY makes Integer.parseInt throw.
                    if (mCursor.getString(mCursor.getColumnIndex(UserInfo.SEX))!=null) {
                        userInfo.setUserGender(Integer.parseInt(mCursor.getString(mCursor.getColumnIndex(UserInfo.SEX))));
                    }
                    userInfo.setPictureUrl(mCursor.getString(mCursor.getColumnIndex(UserInfo.HEADER_PATH)));
                    userInfo.setType(mCursor.getString(mCursor.getColumnIndex(UserInfo.USER_TYPE)));
                    userInfo.setIsReply(Integer.parseInt(mCursor.getString(mCursor.getColumnIndex(UserInfo.REPLY))));

                    userList.add(userInfo);
                    //cursor游标移动到下一位
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        }
        mCursor.close();
        return userList;
    }

    /**
     * 删除user表中的数据
     */
    public void dropUserInfo() {

        //判断当前数据库的状态
        if (!mDatabase.isOpen()) {
            mDatabase = mHelper.getWritableDatabase();
        }

        String sql = "delete from " + DBHelper.USER_INFO_TABLE;
        mDatabase.execSQL(sql);
        closeDB();
    }

    /**
     * 跟新user表中的某个字段这时，传入的value是string类型
     *
     * @param userColumn 要跟新表中的某个字段
     * @param value      传入用于更改的值
     */
    public void updateUserInfo(String userColumn, String value) {

        if (!mDatabase.isOpen()) {
            mDatabase = mHelper.getWritableDatabase();
        }


        // Only the value is bound as a parameter. userColumn goes straight into the SQL text, so
        // it must be a real column name such as UserInfo.TOKEN. With no WHERE clause, every row is
        // updated.
        String sql = "update " + DBHelper.USER_INFO_TABLE + " set " + userColumn + " = ?";
        mDatabase.execSQL(sql, new Object[]{value});
        closeDB();
    }


    /**
     * 跟新user表中的某个字段这时，传入的value是Integer类型
     *
     * @param userColumn 要跟新表中的某个字段
     * @param value      传入用于更改的值
     */
    public void updateUserGender(String userColumn, Integer value) {

        if (!mDatabase.isOpen()) {
            mDatabase = mHelper.getWritableDatabase();
        }


        // The Integer is written as a quoted literal: 2 gives "set <column> = '2'", and a null
        // value writes the text 'null'.
        String sql = "update " + DBHelper.USER_INFO_TABLE + " set " + userColumn + " = '" + value + "'";
        mDatabase.execSQL(sql);
        closeDB();
    }
    /**
     * 关闭数据库和游标操作。
     */
    private void closeDB() {

        // mCursor is null if getUserInfo was never called on this instance. The isOpen check stops
        // a second close of a handle that is already closed.
        if (mCursor!=null) {
            mCursor.close();
        }

        if (mDatabase.isOpen()) {
            mDatabase.close();
        }
    }
}
