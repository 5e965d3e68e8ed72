/*
 * Request parameters for a sign-in through another service: third_part_id, type, nick_name,
 * portrait and user_id, all strings. third_part_id and user_id can only be written, while type,
 * nick_name and portrait can also be read back.
 */
package com.zenbefen.android.hz24.net.data;

public class ThirdLaginParam extends BaseParam {
    private String third_part_id;
    private String type;
    private String nick_name;
    private String portrait;
    private String user_id;

    public void setThird_part_id(String third_part_id) {
        this.third_part_id = third_part_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPortrait() {
        return portrait;
    }

    /**
     * Here portrait is a plain string, unlike the File portrait in UpDateParams.
     */
    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
