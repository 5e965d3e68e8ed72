/*
 * Response type that adds two payloads to BaseResult: an AffairsDetailVo with the item's name, id,
 * handling limit and required materials, and the office as an OfficeListResult.OfficeListVo. Both
 * stay null until they are set.
 */
package com.zenbefen.android.hz24.net.data;

public class AffairsDetailResult extends BaseResult {

    /**
     * Package-private, unlike affairOffice, so code in this package can assign it without the
     * setter.
     */
    AffairsDetailVo affairDetail;
    /**
     * Reuses the office type from OfficeListResult rather than declaring a separate one.
     */
    private OfficeListResult.OfficeListVo affairOffice;

    /**
     * name : 法律授权的省属委出所保安人员证申领（含办）
     * require_stuff :
     */

    public AffairsDetailVo getAffairDetail() {
        return affairDetail;
    }

    public void setAffairDetail(AffairsDetailVo affairDetail) {
        this.affairDetail = affairDetail;
    }

    public OfficeListResult.OfficeListVo getAffairOffice() {
        return affairOffice;
    }

    public void setAffairOffice(OfficeListResult.OfficeListVo affairOffice) {
        this.affairOffice = affairOffice;
    }

    /**
     * Static nested class, so it can be created without an enclosing AffairsDetailResult.
     */
    public static class AffairsDetailVo {

        String name;

        /**
         * An unset int is 0, so a missing value reads the same as "none".
         */
        int     daily_limit;      //办件权限 1为有，0为无

        public int getDaily_limit() {
            return daily_limit;
        }

        public void setDaily_limit(int daily_limit) {
            this.daily_limit = daily_limit;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * Held as a long even though its accessors come before its declaration.
         */
        long id;  //事项id

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRequire_stuff() {
            return require_stuff;
        }

        public void setRequire_stuff(String require_stuff) {
            this.require_stuff = require_stuff;
        }

        /*require_stuff : 需要准备的材料*/
        String require_stuff;
    }
}
