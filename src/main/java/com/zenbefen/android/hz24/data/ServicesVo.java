/*
 * Holds one service item: state, time, matterTypeId, itemName, id, unitName and a nested
 * ThirdParam. The first four have setters, while id, unitName and thirdParam are read-only.
 * ThirdParam keeps its own time and matterTypeId, separate from the outer fields of the same
 * names, and nothing here keeps the two in step.
 */
package com.zenbefen.android.hz24.data;

public class ServicesVo {
    private int state;
    private String time;
    private String matterTypeId;
    private String itemName;
    /**
     * Has no setter and is null when never filled, so reading through it needs a null check.
     */
    private ThirdParam thirdParam;
    /**
     * A long id; the outer class's other ids are strings.
     */
    private long id;
    private String unitName;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMatterTypeId() {
        return matterTypeId;
    }

    public void setMatterTypeId(String matterTypeId) {
        this.matterTypeId = matterTypeId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public ThirdParam getThirdParam() {
        return thirdParam;
    }

    public long getId() {
        return id;
    }

    public String getUnitName() {
        return unitName;
    }

    /**
     * Static, so it needs no outer instance. It holds username, phoneNum, idCard, time,
     * createDate, matterTypeId, appName and appointmentId, all read-only strings.
     */
    public static class ThirdParam {
        private String username;
        private String phoneNum;
        private String idCard;
        private String time;
        private String createDate;
        private String matterTypeId;
        private String appName;
        private String appointmentId;

        public String getUsername() {
            return username;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getTime() {
            return time;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getMatterTypeId() {
            return matterTypeId;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppointmentId() {
            return appointmentId;
        }
    }
}
