package com.telvilia.smartre.event;

/**
 *class note：个人首页——伴侣申请——通知
 */

public class CountEvent {
}
