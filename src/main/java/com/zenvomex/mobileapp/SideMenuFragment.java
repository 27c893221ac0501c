/*
 * Side navigation menu that shows the user's name and picture, wires each row to a listener that
 * opens a screen or starts logout, and follows login changes. onCreate reads userId from the
 * UserDetails preferences and registers as an observer of the follow store. onCreateView inflates
 * the layout and starts LoadUserImageTask, and onViewCreated attaches the listeners. The listeners
 * and tasks work directly on this fragment's package fields, and update switches the menu to
 * signed-in state.
 */
package com.zenvomex.mobileapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.Observable;
import java.util.Observer;

public final class SideMenuFragment extends SherlockFragment implements Observer
  {
  /**
   * Set in onAttach from the host activity; menu handlers call onButtonClicked on it before
   * opening a screen.
   */
  SideMenuListener listener;

  public String userResponse;

  private TextView userNameView;

  ImageView userImageView;

  /**
   * Written by LoadUserImageTask in the background and shown in its onPostExecute.
   */
  public Bitmap userImage;

  NotificationsNotifier dataManager;

  private LoginNotifier userSession;

  /**
   * Login prompt built lazily by the gated menu handlers and shared among them.
   */
  Dialog loadingDialog;

  /**
   * 0 means no signed-in user: the gated handlers show the login dialog, and the logout row is
   * hidden.
   */
  int userId;

  ProgressDialog progressDialog;

  private RelativeLayout logoutLayout;

  @Override
  public final void onCreate(Bundle savedInstanceState)
    {
    super.onCreate(savedInstanceState);
    // Needs the activity, which is available here because onAttach runs before onCreate.
    progressDialog = new ProgressDialog(getSherlockActivity());

    userSession = SharedSingletons.getFollowStore();
    dataManager = SharedSingletons.getFeedStore();
    // Removed again in onDestroy so the store stops calling a destroyed fragment.
    userSession.addObserver(this);

    SharedPreferences prefs = getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
    userId = prefs.getInt("userId", 0);
    }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    View view = inflater.inflate(R.layout.side_menu, container, false);

    userImageView = (ImageView) view.findViewById(R.id.userImage_sideMenu);
    userNameView = (TextView) view.findViewById(R.id.userName_sideMenu);

    // An empty or missing name shows "Anonymous".
    if (getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("name", "").length() > 0)
      {
      userNameView.setText(getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("name", ""));
      }
    else
      {
      userNameView.setText("Anonymous");
      }

    // Started on each view creation; the task later sets userImageView, which is assigned just
    // above.
    new LoadUserImageTask(this, (byte) 0).execute(new String[]
      { "" });

    return view;
    }

  @Override
  public final void onViewCreated(final View view, Bundle savedInstanceState)
    {
    super.onViewCreated(view, savedInstanceState);

    view.findViewById(R.id.iWantLayout_sideMenu).setOnClickListener(new MyAsksClickListener(this));

    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.userLayout_sideMenu);
    layout.setOnClickListener(new UserProfileClickListener(this));

    // The name text and the profile row both forward to the user layout, so all three open the
    // same screen.
    userNameView.setOnClickListener(new NameClickListener(this, layout));

    view.findViewById(R.id.profileLayout_sideMenu).setOnClickListener(new ProfileLayoutClickListener(this, layout));

    view.findViewById(R.id.wishListLayout_sideMenu).setOnClickListener(new WishListClickListener(this));

    view.findViewById(R.id.myActivitiesLayout_sideMenu).setOnClickListener(new MyActivitiesClickListener(this));

    view.findViewById(R.id.exploreProductsLayout_sideMenu)
            .setOnClickListener(new ExploreProductsClickListener(this));

    view.findViewById(R.id.exploreOffersLayout_sideMenu).setOnClickListener(new ExploreOffersClickListener(this));

    view.findViewById(R.id.interestListLayout_sideMenu).setOnClickListener(new InterestListClickListener(this));

    view.findViewById(R.id.shareLayout_sideMenu).setOnClickListener(new ShareClickListener(this));

    // incomplete activities entry is only shown for account type "A"
    if (!getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("userAccType", "")
            .equalsIgnoreCase("A"))
      {
      view.findViewById(R.id.incompletesLayout_sideMenu).setVisibility(RelativeLayout.GONE);
      }
    else
      {
      view.findViewById(R.id.incompletesLayout_sideMenu).setOnClickListener(new IncompletesClickListener(this));
      }

    // logout
    logoutLayout = (RelativeLayout) view.findViewById(R.id.logoutLayout_sideMenu);
    // Hidden for signed-out users but still wired, so update can reveal it after login without
    // rebinding.
    if (userId == 0) logoutLayout.setVisibility(RelativeLayout.GONE);
    logoutLayout.setOnClickListener(new LogoutClickListener(this));

    }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
    {
    super.onActivityCreated(savedInstanceState);
    }

  @Override
  public final void onDestroy()
    {
    if (userSession != null)
      {
      userSession.deleteObserver(this);
      }
    super.onDestroy();
    }

  @Override
  public final void onAttach(Activity activity)
    {
    super.onAttach(activity);
    try
      {
      listener = (SideMenuListener) activity;
      }
    catch (ClassCastException e)
      {
      // Fails early when the host does not implement SideMenuListener, since the menu handlers
      // call it.
      throw new ClassCastException(activity.toString() + " must implement onButtonClickedListener");
      }
    }

  @Override
  public final void onPause()
    {
    super.onPause();
    // A logout in progress loses its dialog here; LogoutTask checks isShowing before dismissing
    // it.
    if (progressDialog != null && progressDialog.isShowing())
      {
      progressDialog.dismiss();
      }
    }

  @Override
  public final void onResume()
    {
    super.onResume();
    try
      {
      // Reloads the picture only when the flag is set; the task clears the flag after a successful
      // load.
      if (getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getBoolean("userImageChanged", false))
        {
        new LoadUserImageTask(this, (byte) 0).execute(new String[]
          { "" });
        }
      }
    catch (Exception e)
      {
      }
    }

  @Override
  public final void update(Observable observable, Object data)
    {
    Bundle bundle = (Bundle) data;
    // Only a login bundle with a positive user_id is acted on; other notifications are ignored
    // here.
    if (bundle.getBoolean("login") && bundle.getInt("user_id") > 0)
      {
      userId = bundle.getInt("user_id");
      new LoadUserImageTask(this, (byte) 0).execute(new String[]
        { "" });
      // update may arrive before the view exists or after detachment, so the view and the activity
      // are checked first.
      if (userNameView != null && getSherlockActivity() != null)
        {
        userNameView.setText(getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("name", ""));
        }
      if (logoutLayout != null)
        {
        logoutLayout.setVisibility(RelativeLayout.VISIBLE);
        }
      }
    }

  }// SideMenuFragment
