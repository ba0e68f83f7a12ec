/*
 * Callback that confirms a room choice by its list position and address.
 */
package com.telvilia.smartre.interfaces;

public interface RoomSelectionLister {

    void affirm(int position, String address);
}
