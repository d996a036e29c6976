package com.seldevo.multishop.http;

/**
 *  http 请求的 状态码
 */
public class StatusCode {
    /**  请求成功 */
    public static final int REQUEST_SUCCESS  =  200 ;
    /**  没有更多的数据 */
    public static final int NOT_MORE_DATA  =  201 ;
    /**  服务器 繁忙 */
    public static final int SERVER_BUSY  =  300 ;

    /**
     * Server-side failure, with the same value as HTTP status 500.
     */
    public static final int SERVER_ERROR =500;

}
