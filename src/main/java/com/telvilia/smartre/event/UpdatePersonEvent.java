package com.telvilia.smartre.event;

/**
 *class note：个人首页——家庭成员——通知
 */

public class UpdatePersonEvent {
}
