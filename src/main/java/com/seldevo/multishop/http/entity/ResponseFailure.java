/*
 * Empty subclass of ResponseResult; adds no fields or methods of its own.
 */
package com.seldevo.multishop.http.entity;

public class ResponseFailure extends ResponseResult{
}
