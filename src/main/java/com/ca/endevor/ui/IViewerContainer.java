package com.ca.endevor.ui;

/**
 * A part that holds a viewer and hears what happens in it.
 *
 * @param <T> - type of the viewer's entries
 */
public interface IViewerContainer<T> {

    /**
     * Called when an entry of the viewer changed.
     * <br>
     * @param updateData - the changed entry
     * @param isInProgress - <code>true</code> for a change of the entry's values,
     *     <code>false</code> for a change of its check state
     */
    void update(Object updateData, boolean isInProgress);

    /**
     * @param selection - the selected entry
     */
    void selectionCallback(T selection);

    /**
     * @param selection - the double-clicked entry
     */
    void doubleClickCallback(T selection);
}
