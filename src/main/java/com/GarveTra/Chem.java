/*
 * Loads chemical names and equations from two asset files into static tables shared across the
 * app. read() fills them: it builds cs and cs2 as inverse maps from the first line of chem.txt,
 * then adds one ChemEquation to fys for each line of chem2.txt.
 */
package com.GarveTra;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class Chem
{
	static boolean r=false;
	static HashMap<String,Short> cs=new HashMap<String,Short>();
	static HashMap<Short,String> cs2=new HashMap<Short,String>();
	static ArrayList<ChemEquation> fys=new ArrayList<ChemEquation>();
	
	static String getName(short s)
	{
		String name="_";
		try
		{
			// An id with no entry yields null from the map lookup.
			name=cs2.get(new Short(s));
		}
		catch(Exception e){}
		return name;
	}
	
	/**
	 * chem.txt's first line is split on spaces, and each token's position becomes its short id.
	 * Each line of chem2.txt becomes one ChemEquation.
	 */
	static void read(Activity a)
	{
		AssetManager am=a.getAssets();
		try
		{
			InputStream is=am.open("chem.txt");
			String s="_";
			InputStreamReader isr=new InputStreamReader(is);
			BufferedReader br=new BufferedReader(isr);
			String elements[]=br.readLine().split(" ");
			for(int i=0;i<elements.length;i++)
			{
				// A name repeated on the line keeps only its last index in cs, while cs2 keeps
				// every index.
				cs.put(elements[i],new Short((short)i));
				cs2.put(new Short((short)i),elements[i]);
			}
			is.close();
			is=am.open("chem2.txt");
			isr=new InputStreamReader(is);
			br=new BufferedReader(isr);
			do
			{
				s=br.readLine();
				if(s==null)break;
				fys.add(new ChemEquation(s));
			}
			while(true);
			is.close();
		}
		catch(Exception e){e.printStackTrace();}
		// Set even when an asset fails to open or read, since the catch above swallows the error.
		r=true;
	}
}
