/*
 * One monitor record held as plain fields with getters and setters. InfoReportUtil reads every row
 * from the FinalDb database and serializes the list with fastjson. The getter names therefore set
 * the JSON keys the server receives; for example, getDevice_token gives device_token.
 */
package com.zenbefen.android.factory.monitorreport;

/**
 * One request of the monitor report, kept in the local database until it is uploaded.
 */
public class MonitorReportBean {
    /**
     * FinalDb takes a field named id as the row key by default. The same id lets the upload's
     * delete remove exactly the row that was sent, and it is also included in the JSON.
     */
    private int id;
    /**
     * Renaming any field or its getter changes both the stored column and the JSON key sent, so
     * existing rows and the server would no longer match.
     */
    private String device_token;
    private String customer_id;
    private String app_id;
    private String system;
    private String types;
    private String program_type;
    private String program_version;
    private String program_name;
    /**
     * ugps_type is the only int besides id. Every other field is a string and is sent as a JSON
     * string.
     */
    private int ugps_type;
    /**
     * An unset string field stays null, and fastjson leaves null values out of its output by
     * default.
     */
    private String lng;
    private String lat;
    private String ip;
    private String network;
    private String dns;
    private String classname;
    private String member_id;
    private String url;
    /**
     * request_time, response_status and elapsed_time are kept as text, so their units and formats
     * are fixed by whoever fills them, not here.
     */
    private String request_time;
    private String resolveip;
    private String response_status;
    private String elapsed_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getProgram_type() {
        return program_type;
    }

    public void setProgram_type(String program_type) {
        this.program_type = program_type;
    }

    public String getProgram_version() {
        return program_version;
    }

    public void setProgram_version(String program_version) {
        this.program_version = program_version;
    }

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public int getUgps_type() {
        return ugps_type;
    }

    public void setUgps_type(int ugps_type) {
        this.ugps_type = ugps_type;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequest_time() {
        return request_time;
    }

    public void setRequest_time(String request_time) {
        this.request_time = request_time;
    }

    public String getResolveip() {
        return resolveip;
    }

    public void setResolveip(String resolveip) {
        this.resolveip = resolveip;
    }

    public String getResponse_status() {
        return response_status;
    }

    public void setResponse_status(String response_status) {
        this.response_status = response_status;
    }

    public String getElapsed_time() {
        return elapsed_time;
    }

    public void setElapsed_time(String elapsed_time) {
        this.elapsed_time = elapsed_time;
    }
}
