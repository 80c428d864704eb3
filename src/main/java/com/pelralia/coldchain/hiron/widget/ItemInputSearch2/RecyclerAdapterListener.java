/*
 * Callbacks an adapter uses to report picks, defaults and select-all state.
 */
package com.pelralia.coldchain.hiron.widget.ItemInputSearch2;

public interface RecyclerAdapterListener<T> {
    void click(T value);
    void chooseDef(T value);
    void isChooseAll(Boolean isChooseAll, String value);
}
