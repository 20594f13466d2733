package com.ixvoto.zhipao.modes;

/**
 * 首页功能入口/文章项
 */
public class Ad {
    private String image;
    private String intro;
    private String articleName;

    public String getImage() {
        return image;
    }

    public String getIntro() {
        return intro;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }
}
