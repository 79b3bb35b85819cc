/*
 * Callback that SimpleObservable invokes with the model once per notification.
 */
package net.zensanix.menssanabasket.vos;

public interface OnChangeListener<T> {
    void onChange(T model);
}
