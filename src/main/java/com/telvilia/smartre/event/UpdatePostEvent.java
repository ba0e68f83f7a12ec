package com.telvilia.smartre.event;

/**
 *class note：社区——发表交易评论
 */

public class UpdatePostEvent {
}
