/*
 * Server base address plus endpoint paths; callers concatenate domain with a path. Because domain
 * is not final, it can be replaced at runtime.
 */
package net.duohuo.magappx;

public class API {

    public static String domain = "http://127.0.0.1:8866";

    public static final String upload = "/upload";
    public static final String youzanToken = "/youzan/token";
    public static final String report = "/report";
    public static final String collectAdd = "/collect/add";
    public static final String collectDel = "/collect/del";
}
