/*
 * Keeps change listeners in a list guarded by that list's own lock. notifyObservers calls each
 * listener in insertion order, on the notifying thread, while holding the lock.
 */
package net.zensanix.menssanabasket.vos;

import java.util.ArrayList;

public class SimpleObservable<T> implements EasyObservable<T> {

    private final ArrayList<OnChangeListener<T>> listeners = new ArrayList<OnChangeListener<T>>();

    /**
     * Duplicates are not checked, so a listener added twice is called twice, and one
     * removeListener drops only the first entry.
     */
    public void addListener(OnChangeListener<T> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnChangeListener<T> listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    protected void notifyObservers(T model) {
        synchronized (listeners) {
            for (OnChangeListener<T> l : listeners) {
                l.onChange(model);
            }
        }
    }
}
