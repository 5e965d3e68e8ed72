/*
 * Adds a single program id String to the common BaseParam fields.
 */
package com.zenbefen.android.hz24.params;

public class PVCountParams extends BaseParam {

    private String program_id;

    public String getProgram_id() {
        return program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }
}
