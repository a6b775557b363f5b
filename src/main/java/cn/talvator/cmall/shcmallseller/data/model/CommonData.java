/*
 * Holds a single public int time field with no accessors.
 */
package cn.talvator.cmall.shcmallseller.data.model;

/**
 * 通用
 */

public class CommonData {
    public int time;        //服务器当前时间戳
}
