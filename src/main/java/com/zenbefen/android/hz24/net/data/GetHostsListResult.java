/*
 * Response listing hosts, each with a long id, portrait and picture addresses, a name, a special
 * string and a chosen flag.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class GetHostsListResult extends BaseResult {
    private List<HostsVo> hostList;

    public List<HostsVo> getHostList() {
        return hostList;
    }

    public static class HostsVo {
        private long id;
        /**
         * Kept equal to chosen; only setIsChosen writes it.
         */
        private boolean isChosen;
        private String portrait;
        private boolean chosen;
        private String picurl;
        private String name;
        private String special;

        public long getId() {
            return id;
        }

        /**
         * Writes both isChosen and chosen so the two fields stay equal; the isChosen() getter
         * reads chosen.
         */
        public void setIsChosen(boolean isChosen) {
            this.isChosen = isChosen;
            this.chosen = isChosen;
        }

        public String getPortrait() {
            return portrait;
        }

        public boolean isChosen() {
            return chosen;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getName() {
            return name;
        }

        public String getSpecial() {
            return special;
        }
    }
}
