package com.taltanix.daijia.consumer.tongyiclient.zuche.entry;

import com.taltanix.daijia.consumer.tongyiclient.http.HttpResult;

/**
 * Upload answer: its data is the photo's URL.
 */
public class PhotoResult extends HttpResult<String> {
}
