/*
 * Posts one action record (from id, to id, action type) plus the common parameters, ignoring the
 * answer.
 */
package com.brirarel.fgh.net.task;

import com.brirarel.fgh.service.BaseService;
import com.brirarel.fgh.service.ViewResult;

import java.util.Map;

/**
 * 行为记录
 */
public class ActionRecordTask extends AiaiBaseTask {

    public void request(long fromId, long toId, int type) {
        Map<String, Object> params = BaseService.commonParam();
        params.put("fromId", fromId);
        params.put("toId", toId);
        params.put("type", type);
        putParam(params);
        // false keeps failures from toasting; every callback here is empty, so the answer changes
        // nothing.
        request(false);
    }

    @Override
    public String getUrl() {
        return BaseService.ACTION_RECORD;
    }

    /**
     * Null makes the base class parse the answer as a plain ViewResult.
     */
    @Override
    public ViewResult getEntity() {
        return null;
    }

    @Override
    public void doSuccess(ViewResult result) {
    }

    @Override
    public void doFail(ViewResult viewResult, String msg) {
    }

    @Override
    public void doLogin() {
    }

    @Override
    public void doAfter() {
    }
}
