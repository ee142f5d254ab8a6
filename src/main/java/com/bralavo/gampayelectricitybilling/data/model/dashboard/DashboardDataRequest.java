/*
 * Builds the outgoing DRAVIVIO envelope for a dashboard request: a header plus a PARAMS element
 * whose only child is REQTYPE, both written by Simple from the annotated fields.
 */
package com.bralavo.gampayelectricitybilling.data.model.dashboard;

import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DRAVIVIO")
public class DashboardDataRequest {

    @Element(name = "HEADER")
    private EVDServiceHeader evdServiceHeader;

    @Element(name = "PARAMS")
    private RequestParams requestParams;

    public EVDServiceHeader getEvdServiceHeader() {
        return evdServiceHeader;
    }

    public void setEvdServiceHeader(EVDServiceHeader evdServiceHeader) {
        this.evdServiceHeader = evdServiceHeader;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public static class RequestParams {
        /**
         * Public field with no accessor. REQTYPE is required, so Simple refuses to write the
         * request while it is still null.
         */
        @Element(name = "REQTYPE")
        public String requestTpe;
    }

}
