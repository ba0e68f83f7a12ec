package com.telvilia.smartre.event;

/**
 *class note：返回消息
 */

public class BackEvent {
}
