/*
 * Per-instance data holder: position, speed, value, arc, color, frame and a big flag.
 */
package com.valroza.rpg.sanguocollege;

public class DigNum
{

	public DigNum()
	{
	}

	public static final int FRAMECOUNT = 8;
	public static final int GRAVITY = 10;
	public int x;
	public int y;
	public int speed;
	public int value;
	public double arc;
	public int color;
	public int frame;
	public boolean big;
}
