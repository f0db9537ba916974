// Stands in for the Polyv demo's playback video helper (name kept as the code calls it); the code only declares a field of it.
package com.easefun.polyv.cloudclassdemo.watch.player.playback;

public class a_2 {
}
