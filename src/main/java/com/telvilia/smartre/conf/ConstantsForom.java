/*
 * Lazily created holder, shared by the whole process, of one flag saying whether search is
 * allowed. It starts true, and callers change it through setCanSearch.
 */
package com.telvilia.smartre.conf;

public class ConstantsForom  {

    private boolean isCanSearch = true;

    private ConstantsForom() {
    }

    private static volatile ConstantsForom constantsForom;

    /**
     * Double-checked locking: the volatile field makes sure the fully built instance is seen by
     * any thread that skips the lock.
     */
    public static ConstantsForom getDefault() {
        if (constantsForom == null) {
            synchronized (ConstantsForom.class) {
                if (constantsForom == null) {
                    constantsForom = new ConstantsForom();
                }
            }
        }
        return constantsForom;
    }

    public boolean getCanSearch() {
        return isCanSearch;
    }

    public void   setCanSearch(boolean canSearch){
        this.isCanSearch = canSearch;
    }
}
