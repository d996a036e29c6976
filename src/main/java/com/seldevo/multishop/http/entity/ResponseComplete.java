/*
 * Empty subclass of ResponseResult; only its type distinguishes it.
 */
package com.seldevo.multishop.http.entity;

public class ResponseComplete extends ResponseResult{

}
