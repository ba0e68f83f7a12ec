package com.telvilia.smartre.event;

/**
 *class note：我的活动——设置——活动详情
 */

public class ActivityDetailsEvent {
}
