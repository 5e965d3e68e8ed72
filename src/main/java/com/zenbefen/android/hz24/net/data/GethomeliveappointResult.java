/*
 * Response listing appointments. Each Appoint carries livetype, id, type, title and a start time
 * kept as an unparsed string.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class GethomeliveappointResult extends BaseResult {
    private List<Appoint> appointlist;

    public List<Appoint> getAppointlist() {
        return appointlist;
    }

    /**
     * type is the only writable field, so callers can change an entry's type after decoding. id is
     * a long, so values beyond the int range still fit.
     */
    public static class Appoint {
        private int livetype;
        private long id;
        private int type;
        private String title;
        private String starttime;

        public String getTitle() {
            return title;
        }

        public String getStarttime() {
            return starttime;
        }

        public int getLivetype() {
            return livetype;
        }

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
