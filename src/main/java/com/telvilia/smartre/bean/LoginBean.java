package com.telvilia.smartre.bean;

/**
 * 登录结果 {code, data: {token, userId}}，data 是 UserInfo 的一部分
 */
public class LoginBean extends UserInfoBean {
}
