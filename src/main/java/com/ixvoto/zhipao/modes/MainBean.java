package com.ixvoto.zhipao.modes;

import java.util.List;

public class MainBean {
    private List<Ad> appindexinfun;

    public List<Ad> getAppindexinfun() {
        return appindexinfun;
    }
}
