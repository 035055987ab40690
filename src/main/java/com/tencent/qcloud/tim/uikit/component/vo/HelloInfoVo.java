/*
 * Pairs a greeting category's title with its phrases; getDatas returns the very list passed in,
 * not a copy.
 */
package com.tencent.qcloud.tim.uikit.component.vo;

import java.util.List;

/**
 * A greeting category: its title and its phrases.
 */
public class HelloInfoVo {
    private String title;
    private List<String> datas;

    public HelloInfoVo(String title, List<String> datas) {
        this.title = title;
        this.datas = datas;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getDatas() {
        return datas;
    }
}
