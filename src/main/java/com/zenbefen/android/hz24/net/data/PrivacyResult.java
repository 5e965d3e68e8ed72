/*
 * Holds the privacy agreement response as one nested DataBean, which carries the open and read
 * flags, the agreement text and the policyContent value.
 */
package com.zenbefen.android.hz24.net.data;

/**
 * @Description:隐私协议 实体类
 */
public class PrivacyResult extends BaseResult {


    /**
     * data : {"openFlag":1,"content":"欢迎使用本站服务！\n我们非常看重用户的隐私权及个人信息保护，您在注册成为我们的用户并使用我们的产品或服务的过程中，您同意本站按照本隐私条款收集、保存、使用、共享、披露及保护您的个人信息。",
     * "policyContent":"Android"}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a PrivacyResult instance; getData returns
     * null until setData is called.
     */
    public static class DataBean {
        /**
         * openFlag : 1
         * content : 欢迎使用本站服务！
         我们非常看重用户的隐私权及个人信息保护，您在注册成为我们的用户并使用我们的产品或服务的过程中，您同意本站按照本隐私条款收集、保存、使用、共享、披露及保护您的个人信息。
         * policyContent : Android
         */
        private int openFlag;
        /**
         * content may contain newline characters, as the sample shows.
         */
        private String content;
        private String policyContent;
        /**
         * readFlag does not appear in the sample above; as an int it reads 0 when missing.
         */
        private int readFlag;

        public int getOpenFlag() {
            return openFlag;
        }

        public void setOpenFlag(int openFlag) {
            this.openFlag = openFlag;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPolicyContent() {
            return policyContent;
        }

        public void setPolicyContent(String policyContent) {
            this.policyContent = policyContent;
        }

        public int getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(int readFlag) {
            this.readFlag = readFlag;
        }
    }
}
