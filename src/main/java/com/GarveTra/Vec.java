/*
 * Mutable pair of float coordinates set by the constructor.
 */
package com.GarveTra;

public class Vec{
	Vec(float _x, float _y){
		this.x = _x;
		this.y = _y;
	}
	float x;
	float y;
}
