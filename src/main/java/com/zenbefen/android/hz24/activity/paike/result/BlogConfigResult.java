/*
 * Holds a response with four integer limits. Each getter returns the stored value times 1000, or a
 * fixed default when the stored value is 0. The two lower limits default to 2000 and the two upper
 * limits default to 60000.
 */
package com.zenbefen.android.hz24.activity.paike.result;

import com.zenbefen.android.hz24.net.data.BaseResult;

public class BlogConfigResult extends BaseResult {

    private ResultBean result;


    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so each ResultBean belongs to an enclosing BlogConfigResult
     * instance.
     */
    public class ResultBean {
        public int shootLower;
        public int shootUpper;
        public int tailorLower;
        public int tailorUpper;

        public int getShootLower() {
            // A 0, which is also an int field's default when it is never set, gives 2000. Any
            // other value is scaled, for example 3 becomes 3000. Values above 2147483 wrap around
            // in int arithmetic.
            return shootLower == 0 ? 2000 : shootLower * 1000;
        }

        public void setShootLower(int shootLower) {
            this.shootLower = shootLower;
        }

        public int getShootUpper() {
            // A 0 gives 60 * 1000 = 60000. Otherwise the value is scaled the same way, for example
            // 30 becomes 30000.
            return shootUpper == 0 ? 60 * 1000 : shootUpper * 1000;
        }

        public void setShootUpper(int shootUpper) {
            this.shootUpper = shootUpper;
        }

        public int getTailorLower() {
            // Same rule as getShootLower: 0 gives 2000, and n gives n * 1000.
            return tailorLower == 0 ? 2000 : tailorLower * 1000;
        }

        public void setTailorLower(int tailorLower) {
            this.tailorLower = tailorLower;
        }

        public int getTailorUpper() {
            // Same rule as getShootUpper: 0 gives 60000, and n gives n * 1000.
            return tailorUpper == 0 ? 60 * 1000 : tailorUpper * 1000;
        }

        public void setTailorUpper(int tailorUpper) {
            this.tailorUpper = tailorUpper;
        }
    }
}
