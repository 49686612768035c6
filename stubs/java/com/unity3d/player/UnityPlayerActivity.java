// Stand-in for the Unity engine's UnityPlayerActivity: an Activity that creates the player in
// onCreate and holds it in mUnityPlayer (the subclass drives its lifecycle).
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
    }
}
