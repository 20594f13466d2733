/*
 * Holds a list of named Nodes in a process-wide instance that must first be set with setInstance.
 * The static lookups scan that list for the first node whose name equals the argument. From that
 * node they build a remote icon URL under FILE_SERVER_URL, a local icon File under LOCAL_IMG_PATH,
 * or an arrival sentence. Lookups return null, or "" for the sentence, when no instance is set or
 * no name matches.
 */
package com.ixvoto.zhipao.config;

import android.os.Environment;

import java.io.File;
import java.util.List;

public class JinJiangConfig {

    public static final String FILE_SERVER_URL = "http://203.0.113.10:5002/docProject/images/footway/app/JinJiang";
    /**
     * Worked out once, when the class loads, from the external storage root.
     */
    public static final String LOCAL_IMG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/tempjjimg";
    private static JinJiangConfig instance;
    public List<Node> nodes;

    public JinJiangConfig() {
    }

    public static JinJiangConfig getInstance() {
        return instance;
    }

    public static void setInstance(JinJiangConfig instance) {
        JinJiangConfig.instance = instance;
    }

    /**
     * Scans in list order, so with duplicate names the first node wins. Once an instance is set,
     * nodes and each node's name must be non-null, or the loop throws.
     */
    public static String getDarkIconUrlByName(String name) {
        if (instance != null) {
            for (Node n : instance.nodes) {
                if (n.name.equals(name)) {
                    return FILE_SERVER_URL + "/img/" + n.iconDark;
                }
            }
        }
        return null;
    }


    public static String getLightIconUrlByName(String name) {
        if (instance != null) {
            for (Node n : instance.nodes) {
                if (n.name.equals(name)) {
                    return FILE_SERVER_URL + "/img/" + n.iconLight;
                }
            }
        }
        return null;
    }

    public static File getDarkIconFileByName(String name) {
        if (instance != null) {
            for (Node n : instance.nodes) {
                if (n.name.equals(name)) {
                    // Only builds the path; the File may not exist on disk.
                    return new File(LOCAL_IMG_PATH + "/" + n.iconDark);
                }
            }
        }
        return null;
    }

    public static File getLightIconFileByName(String name) {
        if (instance != null) {
            for (Node n : instance.nodes) {
                if (n.name.equals(name)) {
                    return new File(LOCAL_IMG_PATH + "/" + n.iconLight);
                }
            }
        }
        return null;
    }

    /**
     * Builds "您已经到达" (you have arrived at) + dan + "，" + slogan + "。", and returns "" rather than
     * null on a miss.
     */
    public static String getSpeekTextByName(String name) {
        if (instance != null) {
            for (Node n : instance.nodes) {
                if (n.name.equals(name)) {
                    return "您已经到达" + n.dan + "，" + n.slogan + "。";
                }
            }
        }
        return "";
    }

    /**
     * One named stop, with a dark and a light icon file name that are resolved both remotely and
     * locally.
     */
    public static class Node {
        public String hero;
        public String name;
        public String slogan;
        public String dan;

        public String iconDark;
        public String iconLight;

        public Node() {
        }
    }
}
