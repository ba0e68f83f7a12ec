// Stand-in for the app's backend server (test code, never shipped in the app): an account, as the
// seed ("users" in seed.json) and user/v1/register make it.
package com.telvilia.smartre.server;

public class User {
    public String userId;
    /** The account name the app logs in with (findUser's acctName). */
    public String phone;
    /** As the app sends it: plain text (HttpPersonRequest.requestAccount). */
    public String password;
    public String userName;
    /** 1 male, 2 female, null unset. */
    public Integer userGender;
    public String pictureUrl;
    /** "2" house owner, "1" house member, "3" no house (HouseArea.updateType). */
    public String type;
    /** Banned from logging in: login answers U0002, a session 55555. */
    public boolean banned;
    /** Muted: posting answers 44444 (used by the posting areas). */
    public boolean muted;
}
