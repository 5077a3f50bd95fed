/*
 * Loads one sound effect from assets into a SoundPool. prepare must run before exsound, which
 * plays it once at full volume when BlockWorld.sou is set.
 */
package com.GarveTra;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

public class Sound{


	static void exsound(){
		if(BlockWorld.sou)
			soundPool.play(exSoundId, 1.0f, 1.0f, 0, 0, 1);

	}

	static SoundPool soundPool; 
	static int exSoundId;

	static void prepare(Activity a) throws Exception{
		soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
		AssetManager asst = a.getResources().getAssets();
		AssetFileDescriptor afd = asst.openFd("sound/ex.mp3");
		exSoundId = soundPool.load(afd, 1);
	}
}
