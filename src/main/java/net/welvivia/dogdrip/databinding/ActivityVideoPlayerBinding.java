/*
 * Holds the video layout's mute toggle and ExoPlayer StyledPlayerView, both set once in the
 * constructor after the binding component, root and local field count go to ViewDataBinding.
 */
package net.welvivia.dogdrip.databinding;

import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public abstract class ActivityVideoPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton muteBtn;

  @NonNull
  public final StyledPlayerView playerView;

  protected ActivityVideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton muteBtn, StyledPlayerView playerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.muteBtn = muteBtn;
    this.playerView = playerView;
  }
}
