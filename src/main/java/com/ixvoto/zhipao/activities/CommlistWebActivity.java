package com.ixvoto.zhipao.activities;

/**
 * 资讯文章页面, extras title 和 url, 与 WebActivity 相同
 */
public class CommlistWebActivity extends WebActivity {
}
