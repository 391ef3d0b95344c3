/*
 * Binds the fragment_cameras layout, whose root is a SwipeRefreshLayout, to typed fields. These
 * are a camera spinner, a media PlayerView, buttons named left, center, right and stop, a refresh
 * button, the rail_actions container, and status, error and rail position texts. inflate()
 * inflates the layout without attaching it, adds the root to the parent itself when asked, and
 * passes it to bind(). bind() resolves each child in a fixed order and throws on the first one it
 * cannot find. The root is used twice, as rootView and as swipeRefresh, so those two fields refer
 * to the same object.
 */
package com.zentalix.breederworks.cameras.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentalix.breederworks.cameras.R;
import com.google.android.material.button.MaterialButton;

@SuppressWarnings("deprecation")
public final class FragmentCamerasBinding implements ViewBinding {
  /**
   * Same object as swipeRefresh; getRoot() returns it.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final MaterialButton btnCenter;

  @NonNull
  public final MaterialButton btnLeft;

  @NonNull
  public final MaterialButton btnRefresh;

  @NonNull
  public final MaterialButton btnRight;

  @NonNull
  public final MaterialButton btnStop;

  @NonNull
  public final Spinner cameraSpinner;

  @NonNull
  public final PlayerView playerView;

  /**
   * Resolved by the rail_actions ID, so bind() fails if that ID is absent even when the buttons it
   * groups are present.
   */
  @NonNull
  public final LinearLayout railActions;

  /**
   * Never looked up by ID: bind() takes it from the cast root, so it can never be reported as
   * missing.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textRailPosition;

  @NonNull
  public final TextView textStatus;

  private FragmentCamerasBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MaterialButton btnCenter, @NonNull MaterialButton btnLeft,
      @NonNull MaterialButton btnRefresh, @NonNull MaterialButton btnRight,
      @NonNull MaterialButton btnStop, @NonNull Spinner cameraSpinner,
      @NonNull PlayerView playerView, @NonNull LinearLayout railActions,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView textError,
      @NonNull TextView textRailPosition, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.btnCenter = btnCenter;
    this.btnLeft = btnLeft;
    this.btnRefresh = btnRefresh;
    this.btnRight = btnRight;
    this.btnStop = btnStop;
    this.cameraSpinner = cameraSpinner;
    this.playerView = playerView;
    this.railActions = railActions;
    this.swipeRefresh = swipeRefresh;
    this.textError = textError;
    this.textRailPosition = textRailPosition;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCamerasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCamerasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the view to the parent after inflation keeps the inflated view as the root; a null
    // parent with attachToParent true throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.fragment_cameras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCamerasBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in alphabetical ID order, and only the first missing view is reported; a
      // layout lacking both btn_left and text_status reports btn_left.
      id = R.id.btn_center;
      MaterialButton btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btn_left;
      MaterialButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      MaterialButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_right;
      MaterialButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      MaterialButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.camera_spinner;
      Spinner cameraSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cameraSpinner == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.rail_actions;
      LinearLayout railActions = ViewBindings.findChildViewById(rootView, id);
      if (railActions == null) {
        break missingId;
      }

      // The root itself is used as the swipe refresh view; if the root has another type, this cast
      // throws ClassCastException rather than the missing-view exception.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.text_error;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.text_rail_position;
      TextView textRailPosition = ViewBindings.findChildViewById(rootView, id);
      if (textRailPosition == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      // rootView and swipeRefresh receive the same cast root.
      return new FragmentCamerasBinding((SwipeRefreshLayout) rootView, btnCenter, btnLeft,
          btnRefresh, btnRight, btnStop, cameraSpinner, playerView, railActions, swipeRefresh,
          textError, textRailPosition, textStatus);
    }
    // id holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
