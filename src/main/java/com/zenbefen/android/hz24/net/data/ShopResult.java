/*
 * Wraps a shop reply whose result holds a ResultBean with a product list and a harvest_id. Each
 * ProduceBean carries its name, picture URL, intro, price and link URL as strings, plus an int
 * select value. harvest_id can be set but not read here, and select and name are the only product
 * fields callers can change.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class ShopResult extends BaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ProduceBean> productList;
        private int harvest_id;

        public List<ProduceBean> getProductList() {
            return productList;
        }

        public void setHarvest_id(int harvest_id) {
            this.harvest_id = harvest_id;
        }

        public static class ProduceBean {
            private int select;
            private String name;
            private String picUrl;
            private String intro;
            private String price;
            private String linkUrl;

            public int getSelect() {
                return select;
            }

            /**
             * select is an int, not a boolean, and any value is stored as given.
             */
            public void setSelect(int select) {
                this.select = select;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getIntro() {
                return intro;
            }

            public String getPrice() {
                return price;
            }

            public String getLinkUrl() {
                return linkUrl;
            }
        }
    }
}
