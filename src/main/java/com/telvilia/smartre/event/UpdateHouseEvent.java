package com.telvilia.smartre.event;

/**
 *class note：我的房屋——房屋认证——获取验证码
 */

public class UpdateHouseEvent {
}
