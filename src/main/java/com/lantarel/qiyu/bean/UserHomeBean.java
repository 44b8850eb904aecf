/*
 * Holds the profile page reply as Gson fills it: message carries mostly numeric or coded values
 * kept as Strings, plus the picture list and the verification flags. Every nested type is
 * Serializable because the whole MessageBean goes into a Bundle, and a field of a non-serializable
 * type would make writing that Bundle throw.
 */
package com.lantarel.qiyu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Url.userHome + id: a user's profile page.
 */
public class UserHomeBean extends BaseBean {

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    /**
     * Serializable, as it is handed to a dialog in a Bundle. For the caller's own id it is also
     * stored as the "user" preference and read back as UserBean, so it keeps the UserBean fields
     * too (id, tencentIMSig, vipLevel, faceSex, birthday, weight).
     */
    public static class MessageBean implements Serializable {
        /**
         * These six have no getters: Gson fills them by field name, and they are only carried
         * along so that the stored copy still has what UserBean reads.
         */
        private String id;
        private String tencentIMSig;
        private String vipLevel;
        private String faceSex;
        private String birthday;
        private String weight;
        /**
         * "2" is female.
         */
        private String sex;
        private String nickName;
        private String portrait;
        private String job;
        /**
         * Age comes from the server as text; it is not computed here from birthday.
         */
        private String age;
        private String signature;
        private String income;
        private String height;
        private String constellation;
        /**
         * Codes: bodily "0" to "3", education "0" to "4", maritalStatus "0" to "4".
         */
        private String bodily;
        private String education;
        private String maritalStatus;
        private String lon;
        private String lat;
        /**
         * Comma-separated.
         */
        private String tags;
        /**
         * Gson leaves this null when the reply has no pictureList key, so check it before
         * iterating.
         */
        private List<PictureListBean> pictureList;
        /**
         * Also null when its key is absent, while each flag inside defaults to false when its own
         * key is missing.
         */
        private AuthenticationFlagBean authenticationFlag;

        public String getSex() {
            return sex;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getJob() {
            return job;
        }

        public String getAge() {
            return age;
        }

        public String getSignature() {
            return signature;
        }

        public String getIncome() {
            return income;
        }

        public String getHeight() {
            return height;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getBodily() {
            return bodily;
        }

        public String getEducation() {
            return education;
        }

        public String getMaritalStatus() {
            return maritalStatus;
        }

        public String getLon() {
            return lon;
        }

        public String getLat() {
            return lat;
        }

        public String getTags() {
            return tags;
        }

        public List<PictureListBean> getPictureList() {
            return pictureList;
        }

        public AuthenticationFlagBean getAuthenticationFlag() {
            return authenticationFlag;
        }

        public static class PictureListBean implements Serializable {
            /**
             * The picture path as the server sends it; nothing here turns it into a full URL.
             */
            private String path;

            public String getPath() {
                return path;
            }
        }

        /**
         * The five verifications shown on the profile.
         */
        public static class AuthenticationFlagBean implements Serializable {
            /**
             * Each flag is true when that verification is done; Gson sets them by exact field
             * name, so renaming one loses its value.
             */
            private boolean sjrz;
            private boolean smrz;
            private boolean xlrz;
            private boolean zszp;
            private boolean zyrz;

            public boolean isSjrz() {
                return sjrz;
            }

            public boolean isSmrz() {
                return smrz;
            }

            public boolean isXlrz() {
                return xlrz;
            }

            public boolean isZszp() {
                return zszp;
            }

            public boolean isZyrz() {
                return zyrz;
            }
        }
    }
}
