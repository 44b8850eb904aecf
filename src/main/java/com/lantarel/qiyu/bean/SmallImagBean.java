package com.lantarel.qiyu.bean;

import java.util.List;

/**
 * The album summary shown on the mine page: the number of pictures and their small images.
 */
public class SmallImagBean extends BaseBean {

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {
        private String count;
        private List<String> pictures;

        public String getCount() {
            return count;
        }

        public List<String> getPictures() {
            return pictures;
        }
    }
}
