/*
 * Builds the fixed, ordered list of selectable environments, each pairing a display label with a
 * type key. Every key except clean_env matches a case in EnvHomeUrlProvider.
 */
package com.jaldevel.app.utils;

import com.jaldevel.app.bean.EnvBean;

import java.util.ArrayList;

public class EnvTestProvider {


    public static ArrayList<EnvBean> getEnvList() {

        ArrayList<EnvBean> envList = new ArrayList<>();

        envList.add(new EnvBean("测试1", "t1"));
        envList.add(new EnvBean("测试2", "t2"));
        envList.add(new EnvBean("测试3", "t3"));
        envList.add(new EnvBean("测试5", "t5"));
        envList.add(new EnvBean("灰度", "gray"));
        envList.add(new EnvBean("线上", "release"));
        envList.add(new EnvBean("清除环境", "clean_env"));

        return envList;
    }
}
