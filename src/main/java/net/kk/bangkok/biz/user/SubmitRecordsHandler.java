package net.kk.bangkok.biz.user;

import net.kk.bangkok.biz.BaseHttpResponseHandler;

/**
 * Answer of ask.add sent through BangkokRestClient.submitRecords; the caller reads the envelope.
 */
public abstract class SubmitRecordsHandler extends BaseHttpResponseHandler {
}
