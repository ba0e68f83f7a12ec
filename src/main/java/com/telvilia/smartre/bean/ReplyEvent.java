/*
 * Declares an empty class; its instances carry no data, so only the type tells them apart.
 */
package com.telvilia.smartre.bean;

public class ReplyEvent {
}
