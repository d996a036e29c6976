/*
 * Empty subclass of ResponseResult; all behaviour comes from the parent class.
 */
package com.seldevo.multishop.http.entity;

public class ResponseSuccess extends ResponseResult{

}
