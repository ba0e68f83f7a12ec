/*
 * Callback with one method that tells its implementer to refresh.
 */
package com.telvilia.smartre.interfaces;

public interface ForumLister {
    void Refresh();
}
