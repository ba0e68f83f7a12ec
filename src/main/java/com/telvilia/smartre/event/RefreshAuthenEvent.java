package com.telvilia.smartre.event;

/**
 *class note：我的房屋——刷新
 */

public class RefreshAuthenEvent {
}
