/*
 * Holds one selectable row: its display name, an optional id, and a starting checked flag.
 */
package com.pelralia.coldchain.hiron.widget.ItemInputSearch2;

public class ClientItemBean {

    public boolean isChecked;
    public String name;
    public String id;

    public ClientItemBean(boolean isChecked, String name,String id){
        this.isChecked = isChecked;
        this.name = name;
        this.id = id;
    }
}
