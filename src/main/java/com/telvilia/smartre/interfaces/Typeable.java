/*
 * Gives an object an int type code through getType.
 */
package com.telvilia.smartre.interfaces;

public interface Typeable {
    int getType();
}
