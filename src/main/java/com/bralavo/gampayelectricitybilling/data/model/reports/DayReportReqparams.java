/*
 * XML PARAMS of the day report request; the Simple framework writes each field under its @Element
 * name, and the caller fills all three through the setters.
 */
package com.bralavo.gampayelectricitybilling.data.model.reports;

import org.simpleframework.xml.Element;

/**
 * Day report PARAMS: the date range, both as yyyy-MM-dd.
 */
public class DayReportReqparams {

    @Element(name = "REQTYPE")
    private String requestType;

    @Element(name = "STARTDATE")
    private String startDate;

    @Element(name = "ENDDATE")
    private String endDate;

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
