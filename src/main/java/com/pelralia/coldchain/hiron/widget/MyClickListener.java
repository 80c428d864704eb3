/*
 * Callback for click and long-click on an item, passing the item of type T.
 */
package com.pelralia.coldchain.hiron.widget;

public interface MyClickListener<T> {

    void onMyItemClick(T t);

    void onMyItemLongClick(T t);
}
