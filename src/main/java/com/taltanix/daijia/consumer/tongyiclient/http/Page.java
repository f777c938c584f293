package com.taltanix.daijia.consumer.tongyiclient.http;

import java.util.List;

/**
 * One page of results: total counts every match, rows holds this page.
 */
public class Page<T> {
    /**
     * Can exceed rows.size(): 25 matches with 10 per page gives total 25 and 10 rows.
     */
    public long total;
    public List<T> rows;
}
