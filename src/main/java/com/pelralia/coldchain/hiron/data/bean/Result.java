package com.pelralia.coldchain.hiron.data.bean;

import java.util.List;

/**
 * One page of a list endpoint: the total count and the rows of this page.
 */
public class Result<T> {

    private int count;
    private List<T> list;

    public Result() {
    }

    public int getCount() {
        return count;
    }

    public List<T> getList() {
        return list;
    }
}
