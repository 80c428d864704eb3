/*
 * Holds a single display name for one list entry.
 */
package com.pelralia.coldchain.hiron.widget.ItemInputSearch2;

public class CityItemBean {

    public String name;

    public CityItemBean(String name){
        this.name = name;
    }
}
