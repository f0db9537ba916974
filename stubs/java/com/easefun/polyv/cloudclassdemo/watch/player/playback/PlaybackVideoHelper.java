// Stands in for the Polyv demo's playback video helper; the code only declares a field of it.
package com.easefun.polyv.cloudclassdemo.watch.player.playback;

public class PlaybackVideoHelper {
}
