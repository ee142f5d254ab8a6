/*
 * Models the outgoing prepaid electricity request. Simple XML serializes it with the shared
 * service header and the prepaid parameters as its two children.
 */
package com.bralavo.gampayelectricitybilling.data.model.electricitybilling;

import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Request document under the DRAVIVIO root. Both HEADER and PARAMS are required, so both setters
 * must be called before serializing.
 */
@Root(name="DRAVIVIO")
public class ElectricityPrepaidRequest {

    public EVDServiceHeader getEVDServiceHeader() {
        return EVDServiceHeader;
    }

    public void setEVDServiceHeader(EVDServiceHeader EVDServiceHeader) {
        this.EVDServiceHeader = EVDServiceHeader;
    }

    public EletricityPrepaidReqParms getEletricityPrepaidReqParms() {
        return eletricityPrepaidReqParms;
    }

    public void setEletricityPrepaidReqParms(EletricityPrepaidReqParms eletricityPrepaidReqParms) {
        this.eletricityPrepaidReqParms = eletricityPrepaidReqParms;
    }

    /**
     * The header type comes from the registration model package and is the same one the prepaid
     * reply and the status-check request use.
     */
    @Element(name = "HEADER")
    private EVDServiceHeader EVDServiceHeader;

    /**
     * The PARAMS content comes from EletricityPrepaidReqParms, whose request type, meter number
     * and amount are each required strings.
     */
    @Element (name = "PARAMS")
    private EletricityPrepaidReqParms eletricityPrepaidReqParms;


}
