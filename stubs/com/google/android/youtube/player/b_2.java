// Stand-in for the YouTube Android Player API's YouTubeBaseActivity under its shrunk name (com.google.android.youtube.player.b,
// not on Maven Central; the player is a service): a plain activity.
package com.google.android.youtube.player;

import android.app.Activity;

public abstract class b_2 extends Activity {
}
