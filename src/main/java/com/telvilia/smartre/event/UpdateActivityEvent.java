package com.telvilia.smartre.event;

/**
 *class note：我的活动——参与列表——评论列表
 */

public class UpdateActivityEvent {
}
