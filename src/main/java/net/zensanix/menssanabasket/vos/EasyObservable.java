/*
 * Contract for registering and unregistering change listeners, implemented by SimpleObservable.
 */
package net.zensanix.menssanabasket.vos;

public interface EasyObservable<T> {
    void addListener(OnChangeListener<T> listener);
    void removeListener(OnChangeListener<T> listener);
}
