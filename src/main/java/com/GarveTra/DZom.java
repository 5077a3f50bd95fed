/*
 * Builds a FlyRZ at the given position and adds nothing else.
 */
package com.GarveTra;

public class DZom extends FlyRZ
{
	DZom(float x,float y)
	{
		super(x,y);
	}
	
}
