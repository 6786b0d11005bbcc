/*
 * Wraps a single VersionDetail as the payload of a PageInfo. The nested detail pairs an app
 * version code with a separate database version code, along with a download address and an md5
 * digest string. Every accessor only stores or returns a field, with no parsing or checks.
 */
package app.clean.model2;

import app.mvp.base.PageInfo;

/**
 * Describe: 数据库数据和 apk 版本的更新信息
 */
public class VersionUpdate extends PageInfo {
    /**
     * Null until setDetail is called, so read it only after checking.
     */
    private VersionDetail detail;

    public VersionDetail getDetail() {
        return detail;
    }

    public void setDetail(VersionDetail detail) {
        this.detail = detail;
    }

    public static class VersionDetail {

        private int id;
        private int verCode;
        private String downUrl;
        /**
         * Typed Object, so it takes whatever value is assigned; cast only after checking its type.
         */
        private Object createBy;
        /**
         * Kept as an unparsed string; no date format is applied here.
         */
        private String createTime;
        private String md5;
        private int dbVerCode;

        /**
         * Accessor-based binding sees this property as db_verCode, while field-based binding sees
         * dbVerCode, so the two names can differ.
         */
        public int getDb_verCode() {
            return dbVerCode;
        }

        public void setDb_verCode(int db_verCode) {
            this.dbVerCode = db_verCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getVerCode() {
            return verCode;
        }

        public void setVerCode(int verCode) {
            this.verCode = verCode;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public Object getCreateBy() {
            return createBy;
        }

        public void setCreateBy(Object createBy) {
            this.createBy = createBy;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}
