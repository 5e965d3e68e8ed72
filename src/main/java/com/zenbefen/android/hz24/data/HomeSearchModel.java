/*
 * One search hit that can carry any of several payloads: NewsData, a NewSubjectBean, a
 * RequestResult.ResuestVo, a HomeHotLiveVo, a ProgramBean or a WeChatExclusiveDetailResult, next
 * to an integer type, id and addtime. Nothing here ties type to a payload or checks that just one
 * is set, so callers pick the getter from type and must handle null for the rest.
 */
package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.net.data.NewSubjectBean;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.net.data.WeChatExclusiveDetailResult;

public class HomeSearchModel {
    private int type;
    private String id;
    private NewsData newsData;
    private NewSubjectBean subjectBean;
    private RequestResult.ResuestVo help;
    private HomeHotLiveVo liveData;
    private ProgramBean program;
    private WeChatExclusiveDetailResult rzjWxnews;
    private String addtime;

    public int getType() {
        return type;
    }

    /**
     * Only type has a setter; changing it does not change which payload is filled.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public NewsData getNewsData() {
        return newsData;
    }

    public NewSubjectBean getSubjectBean() {
        return subjectBean;
    }

    public RequestResult.ResuestVo getHelp() {
        return help;
    }

    public HomeHotLiveVo getLiveData() {
        return liveData;
    }

    public ProgramBean getProgram() {
        return program;
    }

    public WeChatExclusiveDetailResult getRzjWxnews() {
        return rzjWxnews;
    }

    public String getAddtime() {
        return addtime;
    }

    /**
     * Static nested, read-only programme entry with id, title, time_format, video url, subtitle
     * and index picture; it needs no outer instance.
     */
    public static class ProgramBean {
        private String id;
        private String title;
        private String time_format;
        private String videourl;
        private String subtitle;
        private String indexpic;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime_format() {
            return time_format;
        }

        public String getVideourl() {
            return videourl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getIndexpic() {
            return indexpic;
        }
    }
}
