/*
 * Maps the configuration reply of a DRAVIVIO XML envelope into nested objects through Simple XML
 * annotations. The root holds the shared header, a response code and message, terminal and
 * merchant defaults, app download details, logo URLs and a list of services. Simple fills the
 * annotated fields directly, so the setters are only needed to build or change an instance by
 * hand. Values arrive as text; fields declared int are converted while parsing, and non-numeric
 * text in any of them stops the whole read. Nested types without their own @Root keep Simple's
 * default strict checking, so the root's leniency covers only its direct children.
 */
package com.bralavo.gampayelectricitybilling.data.model.dashboard;

import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Configuration reply read from a DRAVIVIO envelope. With strict = false, Simple skips elements
 * at this level that have no matching field. Every mapped element is still required, so a reply
 * missing any of them fails to parse.
 */
@Root(name = "DRAVIVIO", strict = false)
public class ConfigurationResponse {


    /**
     * An Element annotation that leaves out required defaults to required in Simple, so HEADER and
     * PARAMS must be present too.
     */
    @Element(name = "HEADER")
    private EVDServiceHeader evdServiceHeader;

    @Element(name = "PARAMS")
    private ReponseParamaters reponseParamaters;


    /**
     * The field has the same simple name as the nested class; Java still reads ConfigDefaults in
     * type positions as the class and in expressions as this field.
     */
    @Element(name = "ConfigDefaults", required = true)
    private ConfigDefaults ConfigDefaults;


    @Element(name = "AppDownloadDetails", required = true)
    private AppDownloadDetails appDownloadDetails;

    @Element(name = "Logos", required = true)
    private Logos logos;

    @ElementList(name = "ServiceTabl", required = true)
    private List<Service> services;


    public EVDServiceHeader getEvdServiceHeader() {
        return evdServiceHeader;
    }

    public void setEvdServiceHeader(EVDServiceHeader evdServiceHeader) {
        this.evdServiceHeader = evdServiceHeader;
    }

    public ReponseParamaters getReponseParamaters() {
        return reponseParamaters;
    }

    public void setReponseParamaters(ReponseParamaters reponseParamaters) {
        this.reponseParamaters = reponseParamaters;
    }

    /**
     * The fully qualified type names the nested class explicitly beside the field that shares its
     * simple name.
     */
    public com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse.ConfigDefaults getConfigDefaults() {
        return ConfigDefaults;
    }

    public void setConfigDefaults(com.bralavo.gampayelectricitybilling.data.model.dashboard.ConfigurationResponse.ConfigDefaults configDefaults) {
        ConfigDefaults = configDefaults;
    }

    public AppDownloadDetails getAppDownloadDetails() {
        return appDownloadDetails;
    }

    public void setAppDownloadDetails(AppDownloadDetails appDownloadDetails) {
        this.appDownloadDetails = appDownloadDetails;
    }

    public Logos getLogos() {
        return logos;
    }

    public void setLogos(Logos logos) {
        this.logos = logos;
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    public static class ReponseParamaters {

        /**
         * Declared int, so Simple converts the RESPCODE text to a number while parsing;
         * non-numeric text makes the read fail rather than giving zero.
         */
        @Element(name = "RESPCODE")
        private int responseCode;

        @Element(name = "RESPMSG")
        private String responseMessage;

        public int getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        public String getResponseMessage() {
            return responseMessage;
        }

        public void setResponseMessage(String responseMessage) {
            this.responseMessage = responseMessage;
        }

    }

    /**
     * Terminal and merchant defaults. Only Banner, ServiceStatus and VoucherStatus are optional;
     * every other child, including those whose annotation leaves out required, must appear or
     * parsing fails.
     */
    public static class ConfigDefaults {

        @Element(name = "TerminalId", required = true)
        private String terminalId;

        @Element(name = "RetCode", required = true)
        private String retCode;//An unique identifier for cashier or merchants

        @Element(name = "Retname", required = true)
        private String retname;//Merchant Name


        /**
         * BALANCE, MaxCreditLimit and BILLEDAMOUNT are kept as raw strings; no number format is
         * checked here, so callers that do arithmetic must parse them and handle bad values
         * themselves.
         */
        @Element(name = "BALANCE", required = true)
        private String balance;


        @Element(name = "AccountType", required = true)
        private String accountType;


        @Element(name = "MaxCreditLimit", required = true)
        private String maxCreditLimit;


        @Element(name = "BILLEDAMOUNT", required = true)
        private String billedAmount;

        @Element(name = "RetType", required = true)
        private String retType;

        /**
         * Date_time is stored exactly as received; no date format is applied or validated while
         * parsing.
         */
        @Element(name = "Date_time", required = true)
        private String dateTime;

        @Element(name = "Retailer_address", required = true)
        private String retailerAddress;

        @Element(name = "MobileNumber", required = true)
        private String mobileNumber;

        @Element(name = "CurrencyType", required = true)
        private String currencyType;

        /**
         * Stays null when the reply has no Banner element, so readers of getBanner must allow for
         * null.
         */
        @Element(name = "Banner", required = false)
        private String Banner;

        @Element(name = "PrevTransID")
        private String prevTransID;

        @Element(name = "FirmwareURL")
        private String firmwareURL;

        @Element(name = "ConfigStatus")
        private String configStatus;


        @Element(name = "ImageVersion")
        private String imageVersion;

        /**
         * ServiceStatus and VoucherStatus are optional as well and come back null when missing.
         */
        @Element(name = "ServiceStatus", required = false)
        private String serviceStatus;


        @Element(name = "VoucherStatus", required = false)
        private String voucherStatus;

        @Element(name = "LOGOStatus")
        private String logoStatus;


        /**
         * Vendorcount and ServiceCount are parsed as int, so non-numeric text fails the whole
         * configuration read. ServiceCount is not compared with the size of the services list
         * anywhere in this class.
         */
        @Element(name = "Vendorcount")
        private int vendorcount;


        @Element(name = "ServiceCount")
        private int serviceCount;


        @Element(name = "Store")
        private String store;

        public String getTerminalId() {
            return terminalId;
        }

        public void setTerminalId(String terminalId) {
            this.terminalId = terminalId;
        }

        public String getRetCode() {
            return retCode;
        }

        public void setRetCode(String retCode) {
            this.retCode = retCode;
        }

        public String getRetname() {
            return retname;
        }

        public void setRetname(String retname) {
            this.retname = retname;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getMaxCreditLimit() {
            return maxCreditLimit;
        }

        public void setMaxCreditLimit(String maxCreditLimit) {
            this.maxCreditLimit = maxCreditLimit;
        }

        public String getBilledAmount() {
            return billedAmount;
        }

        public void setBilledAmount(String billedAmount) {
            this.billedAmount = billedAmount;
        }

        public String getRetType() {
            return retType;
        }

        public void setRetType(String retType) {
            this.retType = retType;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getRetailerAddress() {
            return retailerAddress;
        }

        public void setRetailerAddress(String retailerAddress) {
            this.retailerAddress = retailerAddress;
        }

        public String getMobileNumber() {
            return mobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        public String getCurrencyType() {
            return currencyType;
        }

        public void setCurrencyType(String currencyType) {
            this.currencyType = currencyType;
        }

        public String getBanner() {
            return Banner;
        }

        /**
         * The field name is capitalised, so the parameter does not shadow it and no this prefix is
         * needed.
         */
        public void setBanner(String banner) {
            Banner = banner;
        }

        public String getPrevTransID() {
            return prevTransID;
        }

        public void setPrevTransID(String prevTransID) {
            this.prevTransID = prevTransID;
        }

        public String getFirmwareURL() {
            return firmwareURL;
        }

        public void setFirmwareURL(String firmwareURL) {
            this.firmwareURL = firmwareURL;
        }

        public String getConfigStatus() {
            return configStatus;
        }

        public void setConfigStatus(String configStatus) {
            this.configStatus = configStatus;
        }

        public String getImageVersion() {
            return imageVersion;
        }

        public void setImageVersion(String imageVersion) {
            this.imageVersion = imageVersion;
        }

        public String getServiceStatus() {
            return serviceStatus;
        }

        public void setServiceStatus(String serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        public String getVoucherStatus() {
            return voucherStatus;
        }

        public void setVoucherStatus(String voucherStatus) {
            this.voucherStatus = voucherStatus;
        }

        public String getLogoStatus() {
            return logoStatus;
        }

        public void setLogoStatus(String logoStatus) {
            this.logoStatus = logoStatus;
        }

        public int getVendorcount() {
            return vendorcount;
        }

        public void setVendorcount(int vendorcount) {
            this.vendorcount = vendorcount;
        }

        public int getServiceCount() {
            return serviceCount;
        }

        public void setServiceCount(int serviceCount) {
            this.serviceCount = serviceCount;
        }

        public String getStore() {
            return store;
        }

        public void setStore(String store) {
            this.store = store;
        }
    }

    /**
     * Where and how to fetch the app: the URL and download type are required, while the user name
     * and password are optional and null when the reply leaves them out.
     */
    public static class AppDownloadDetails {

        @Element(name = "AppDownloadUrl", required = true)
        private String appDownloadUrl;


        @Element(name = "DownloadType", required = true)
        private String downloadType;

        @Element(name = "UserName", required = false)
        private String userName;

        @Element(name = "Password", required = false)
        private String password;

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }

        public void setAppDownloadUrl(String appDownloadUrl) {
            this.appDownloadUrl = appDownloadUrl;
        }

        public String getDownloadType() {
            return downloadType;
        }

        public void setDownloadType(String downloadType) {
            this.downloadType = downloadType;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

    }

    /**
     * Three base URLs taken from the reply, each required, so a Logos element missing any of them
     * fails to parse.
     */
    public static class Logos {


        @Element(name = "LogoPathUrl", required = true)
        private String logoPathUrl;


        @Element(name = "ServiceUrl", required = true)
        private String serviceUrl;


        @Element(name = "VoucherUrl", required = true)
        private String voucherUrl;

        public String getVoucherUrl() {
            return voucherUrl;
        }

        public void setVoucherUrl(String voucherUrl) {
            this.voucherUrl = voucherUrl;
        }

        public String getServiceUrl() {
            return serviceUrl;
        }

        public void setServiceUrl(String serviceUrl) {
            this.serviceUrl = serviceUrl;
        }

        public String getLogoPathUrl() {
            return logoPathUrl;
        }

        public void setLogoPathUrl(String logoPathUrl) {
            this.logoPathUrl = logoPathUrl;
        }

    }

    @Root(name = "Service")
    public static class Service implements Serializable {

        /**
         * SerId is converted to int during parsing. All four children are required, and XML tag
         * names are case-sensitive, so serTag must match its lower-case first letter exactly.
         */
        @Element(name = "SerId", required = true)
        private int serviceId;

        @Element(name = "SerName", required = true)
        private String serviceName;


        @Element(name = "SerDisName", required = true)
        private String serDisName;


        @Element(name = "serTag", required = true)
        private String serTag;

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getSerDisName() {
            return serDisName;
        }

        public void setSerDisName(String serDisName) {
            this.serDisName = serDisName;
        }

        public String getSerTag() {
            return serTag;
        }

        public void setSerTag(String serTag) {
            this.serTag = serTag;
        }

    }

}
