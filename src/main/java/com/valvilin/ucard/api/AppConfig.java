/*
 * Keeps the app's base addresses and settings as mutable static fields, passing each address
 * through server() once, at class initialization.
 */
package com.valvilin.ucard.api;

/**
 * 应用配置 配置一些参数
 */
public class AppConfig {
    //接口版本号
    public static int apiVersion = 4;
    //根URL
    public static String rootUrl = server("http://www.portal.example/");
    //服务URL
    public static String serviceUrl = server("http://app.portal.example/servicev2M/");
    //文件服务地址
    public static String fileServerUrl = server("http://203.0.113.15/Home/FireFile/");
    //开发服务URL
    public static String devServiceUrl =server("http://10.0.0.4/ucard/servicev2M/");
    public static boolean debugEnabled = true;//是否开启调试模式

    // 系统属性 ucard.server（如 http://127.0.0.1:8080）设置时，各地址的主机换成它，路径不变
    private static String server(String url) {
        String host = System.getProperty("ucard.server");
        return host == null ? url : url.replaceFirst("^http://[^/]+", host);
    }
}
