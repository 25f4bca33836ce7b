/*
 * Holds one reward row as strings, counts and money included, so callers parse the numbers
 * themselves; field names must match the JSON keys, since parsing maps keys onto fields by name.
 */
package com.belsara.easyearn.activity.home.bean;

/**
 * One row of the daily reward list (/api/Apicurl/mrjiangl).
 */
public class DayListBean {

    private String id;
    private String title;
    private String ywcCount;
    private String count;
    private String money;
    private String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getYwcCount() {
        return ywcCount;
    }

    public String getCount() {
        return count;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }
}
