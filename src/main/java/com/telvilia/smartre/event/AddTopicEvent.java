package com.telvilia.smartre.event;

/**
 *class note：话题
 */

public class AddTopicEvent {
}
