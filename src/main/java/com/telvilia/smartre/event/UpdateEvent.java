package com.telvilia.smartre.event;

/**
 *class note：更新服务
 */

public class UpdateEvent {
}
