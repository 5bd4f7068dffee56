package com.valvilin.ucard.api;

/**
 * 应用配置 配置一些参数
 */
public class AppConfig {
    //接口版本号
    public static int apiVersion = 4;
    //根URL
    public static String rootUrl = "http://www.portal.example/";
    //服务URL
    public static String serviceUrl = "http://app.portal.example/servicev2M/";
    //文件服务地址
    public static String fileServerUrl = "http://203.0.113.15/Home/FireFile/";
    //开发服务URL
    public static String devServiceUrl ="http://10.0.0.4/ucard/servicev2M/";
    public static boolean debugEnabled = true;//是否开启调试模式
}
