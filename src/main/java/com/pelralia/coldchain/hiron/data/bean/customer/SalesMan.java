/*
 * Read-only id and name pair; with no setters, its fields keep their defaults unless filled from
 * outside.
 */
package com.pelralia.coldchain.hiron.data.bean.customer;

/**
 * A salesman of client/salesman.
 */
public class SalesMan {

    private String id;
    private String name;

    public SalesMan() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
