/*
 * Holds two global static flags: whether autoplay is on, and whether a finger is pressed down.
 */
package com.seldevo.multishop.view.take.turns.view.contants;

public class Contant
{
	public static boolean isRun;//自动播放开关
	public static boolean isDown = false;//判断手是按着的还是松开的如果是按着的为true如果是松开的为false
}
