package com.pelralia.coldchain.hiron.widget.ItemInputSearch2;

/**
 * One department as AccountService.getDepatments returns it; only the name is used.
 */
public class DepatmentItemBean {

    private String name;

    public String getName() {
        return name;
    }
}
