/*
 * Decides where the app starts and, for a user who is not logged in, runs an animated splash
 * followed by a four-page tour that is paged by horizontal swipes. A logged-in user is sent on to
 * the setup wizard or the trend screen, and this activity finishes without building any layout.
 * Otherwise prepareScreen0 starts the splash animators. Each swipe calls a transitionX_to_Y
 * method, which zeroes totalAnimations, starts several animations and sets nextScreen. Both
 * listeners count the animations down, and when the count hits zero they call
 * prepareScreen(nextScreen) to set the page's static state and clear busyAnimating, which
 * re-enables swipes.
 */
package com.fendaria.cgm.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class IntroActivity extends Activity {

	/**
	 * True when the finger ended left of where it went down, which means advance to the next page.
	 */
	boolean forward = true;
	/**
	 * Raw x of the most recent ACTION_DOWN, the reference point for the swipe distance.
	 */
	int startXEventPosition;
	int screenWidth;
	/**
	 * A swipe must travel more than this to change pages; it is a third of the screen width.
	 */
	int minDistance;
	/**
	 * Set by every animation start and cleared only when the last animation of a transition ends;
	 * while set, swipes are ignored.
	 */
	boolean busyAnimating;

	/**
	 * Page currently laid out: 0 is the splash, 1 to 4 are the tour pages.
	 */
	int currentScreen;
	/**
	 * Page that prepareScreen will lay out once every running animation of the current transition
	 * has ended.
	 */
	int nextScreen;

	/**
	 * Shared by all view animations; its end callback drives the transition completion.
	 */
	Animation.AnimationListener theListener;
	/**
	 * Shared by all property animators; it behaves exactly like theListener.
	 */
	Animator.AnimatorListener theAnimatorListener;

	int screenWidthTrigger;

	/**
	 * Number of animations still running in the current transition; each start increments it and
	 * each end decrements it.
	 */
	int totalAnimations;
	long startTime;

	/**
	 * Starts a view animation loaded from XML, with its duration forced to 750 ms whatever the
	 * resource says, and counts it in totalAnimations.
	 */
	private void assignAndStartAnimation ( int layoutID, int animID ) {
		View theView = findViewById(layoutID);
		Animation animationSpec = AnimationUtils.loadAnimation(this, animID);

		animationSpec.setDuration(750);
		animationSpec.setAnimationListener(theListener);

		busyAnimating = true;
		theView.clearAnimation();
		theView.setAnimation(animationSpec);
		theView.startAnimation(animationSpec);

		totalAnimations++;
	}

	/**
	 * Starts a property animator on the view, with the duration taken from the resource. The
	 * resource's root must be a set, or the cast throws ClassCastException.
	 */
	private void assignAndStartAnimator ( int layoutID, int animID ) {
		View theView = findViewById(layoutID);

		busyAnimating = true;
		AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(this, animID);
		theView.clearAnimation();
		anim.setTarget(theView);

		anim.addListener(theAnimatorListener);
		anim.start();

		totalAnimations++;
	}


	/**
	 * Blocks the calling thread for 750 ms; an interrupt ends the wait early and is swallowed.
	 */
	final void briefPause()
	{
		try
		{
			Thread.sleep( 750 );
		}
		catch ( InterruptedException ie )
		{
			// ignore
		}
	}

	private void makeInvisible ( int resourceID ) {
		findViewById(resourceID).setVisibility(View.INVISIBLE);
	}

	private void makeVisible ( int resourceID ) {
		findViewById(resourceID).setVisibility(View.VISIBLE);
	}

	/**
	 * Every page first resets all four indicator circles to white and hides all tour texts, so
	 * each page method only turns on its own circle and text. The number is clamped to 1..4, for
	 * example 0 becomes 1 and 7 becomes 4, so the default case is never reached.
	 */
	final void prepareScreen ( int screenNumber )
	{
		currentScreen = screenNumber;

		setImage( R.id.circle_1,  R.drawable.splash_circle_white );
		setImage( R.id.circle_2,  R.drawable.splash_circle_white );
		setImage( R.id.circle_3,  R.drawable.splash_circle_white );
		setImage( R.id.circle_4,  R.drawable.splash_circle_white );

		makeInvisible( R.id.tour_text_1 );
		makeInvisible( R.id.tour_text_2 );
		makeInvisible( R.id.tour_text_3 );
		makeInvisible( R.id.tour_text_4 );

		if ( currentScreen <= 0 )
		{
			currentScreen = 1;
		}
		if ( currentScreen > 4 )
		{
			currentScreen = 4;
		}
		// The per-page methods rely on currentScreen already being set and clamped here.
		switch ( currentScreen )
		{
		default:
		case 1:
			prepareScreen1();
			break;
		case 2:
			prepareScreen2();
			break;
		case 3:
			prepareScreen3();
			break;
		case 4:
			prepareScreen4();
			break;
		}
	}

	/**
	 * Starts three splash animators that all report to theAnimatorListener. currentScreen stays 0,
	 * so when the last one ends the listener restores the white logo, pauses, and then lays out
	 * page 1 through nextScreen.
	 */
	private void prepareScreen0 ( ) {
		setImage( R.id.splash_screen_header, R.drawable.g5splash_white_logo );
		setImage( R.id.splash_screen_header2, R.drawable.g5splash_green_logo );

		makeVisible ( R.id.splash_screen_header );
		makeVisible ( R.id.splash_screen_background );
		makeInvisible ( R.id.tour_text_1 );
		makeInvisible ( R.id.tour_login );
		makeVisible ( R.id.splash_copyright );
		makeVisible ( R.id.splash_version );

		totalAnimations = 0;
		startTime = AnimationUtils.currentAnimationTimeMillis() + 200;

		assignAndStartAnimator ( R.id.splash_screen_header, R.anim.splash_title_up1 );
		assignAndStartAnimator ( R.id.splash_screen_header2, R.anim.splash_title_up2 );
		assignAndStartAnimator ( R.id.splash_screen_background, R.anim.splash_fade_in );

		nextScreen = 1;
	}
	/**
	 * Hides the splash-only texts and shows the tour layout. Image alphas are reset to full
	 * because page 2 sets image1's alpha to 0.
	 */
	private void prepareScreen1 ( ) {
		makeInvisible ( R.id.splash_copyright );
		makeInvisible ( R.id.splash_version );

		makeVisible ( R.id.splash_screen_background );

		makeVisible ( R.id.circle_1 );
		makeVisible ( R.id.circle_2 );
		makeVisible ( R.id.circle_3 );
		makeVisible ( R.id.circle_4 );

		makeVisible ( R.id.splash_screen1_image1 );
		makeVisible ( R.id.splash_screen1_image1 );
		makeVisible ( R.id.splash_screen1_image2 );
		makeVisible ( R.id.splash_screen2_image1a );
		makeVisible ( R.id.splash_screen_footer );
		makeVisible ( R.id.tour_text_1 );
		makeVisible ( R.id.tour_login );

		setViewAlpha ( R.id.splash_screen1_image1, 1.0f );
		setViewAlpha ( R.id.splash_screen2_image1a, 1.0f );


		setImage( R.id.circle_1,  R.drawable.splash_circle_green );
	}
	private void prepareScreen2 ( ) {
		makeVisible ( R.id.splash_screen_background );

		makeVisible ( R.id.splash_screen1_image1 );
		makeVisible ( R.id.splash_screen1_image2 );
		makeVisible ( R.id.splash_screen2_image1a );
		makeVisible ( R.id.tour_text_2 );

		// A view animation does not change the view's own alpha, so the faded-out state is made
		// permanent here after full_fade_out ends.
		setViewAlpha ( R.id.splash_screen1_image1, 0.0f );
		setViewAlpha ( R.id.splash_screen2_image1a, 1.0f );

		setImage( R.id.circle_2,  R.drawable.splash_circle_green );
	}
	/**
	 * Picks the transmitter image variant by unit mode. wife_at_home is hidden because only the
	 * 3-to-4 transition shows it, and the header is raised so it draws above the zoomed image.
	 */
	private void prepareScreen3 ( ) {
		makeVisible ( R.id.splash_screen_background );

		if ( MMOLUtil.isAppMMOL() )
		{
			setImage( R.id.splash_screen1_image2, R.drawable.guy_showing_xmitter_ous );
		}
		else
		{
			setImage( R.id.splash_screen1_image2, R.drawable.guy_showing_xmitter );
		}
		makeInvisible ( R.id.splash_screen1_image1 );
		makeVisible ( R.id.splash_screen1_image2 );
		makeVisible ( R.id.splash_screen2_image1a );
		makeVisible ( R.id.tour_text_3 );
		makeInvisible ( R.id.wife_at_home );

		setViewAlpha ( R.id.splash_screen2_image1a, 0.0f );

		setImage( R.id.circle_3,  R.drawable.splash_circle_green );
		findViewById( R.id.splash_screen_header ).bringToFront();
	}
	/**
	 * Images are left exactly as the 3-to-4 transition finished them.
	 */
	private void prepareScreen4 ( ) {
		setImage( R.id.circle_4,  R.drawable.splash_circle_green );
		makeVisible ( R.id.tour_text_4 );
	}

	/**
	 * The view must be an ImageView, or the cast throws ClassCastException.
	 */
	final void setImage ( int layoutID, int drawableID ) {
		ImageView theView = (ImageView)findViewById(layoutID);

		theView.setImageResource(drawableID);
	}


	private void setViewAlpha ( int layoutID, float alpha ) {
		View theView = findViewById(layoutID);
		theView.setAlpha( alpha );
	}

	/**
	 * The dialog cannot be cancelled and has no dismiss button, so only OK closes it.
	 */
	private void showClinicalTrialDisclaimerIfNeeded() {
		boolean clinicalTrialMode = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().isClinicalTrialMode();
		if (clinicalTrialMode) {
			DexDialogBuilder builder = new DexDialogBuilder(this);
			builder.setContentText("CAUTION - Investigation Device. Limited by Federal (or United States) law to Investigational use.");
			builder.setCancelable(false);
			builder.setDismissButtonVisibility(false);
			builder.setPositiveButton("OK", null);
			builder.show();
		}
	}

	/**
	 * Finishes this activity after starting the target, so Back does not return to the intro.
	 */
	private void showIntent(Class<? extends Activity> intentClass) {
		Intent nextIntent =  new Intent(this,  intentClass);
		nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(nextIntent);
		finish();
	}

	/**
	 * Page 1 has no previous page, so a back swipe there, or on the splash, does nothing.
	 */
	public void moveBackToPrevScreen()
	{
		switch ( currentScreen )
		{
		// no default
		case 2:
			transitionScreen2_to_1();
			break;
		case 3:
			transitionScreen3_to_2();
			break;
		case 4:
			transitionScreen4_to_3();
			break;
		}
	}

	/**
	 * Page 4 is the last page, so a forward swipe there does nothing.
	 */
	public void moveForwardToNextScreen()
	{
		switch ( currentScreen )
		{
		case 1:
			transitionScreen1_to_2();
			break;
		case 2:
			transitionScreen2_to_3();
			break;
		case 3:
			transitionScreen3_to_4();
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The redirect happens before setContentView, so the intro views never exist for a
		// logged-in user.
		if(ActivitiesConnections.instance().getShareComponent().isUserLoggedIn()) {
			boolean completedSetup = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().hasCompletedInitialSetupWizard();
			if(! completedSetup) {
				showIntent(InitialSetupWizardActivity.class);
			} else {
				showIntent(TrendActivity.class);
			}
		} else {
			setContentView( R.layout.activity_intro );

			TextView versionTextView = (TextView) findViewById( R.id.splash_version );
			// If the package lookup fails, the version view keeps its layout text.
			try
			{
				PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo( getPackageName(), 0 );
				String version = pInfo.versionName;
				versionTextView.setText( version );
			}
			catch ( PackageManager.NameNotFoundException e )
			{
				// ignore
			}

			Display display = getWindowManager().getDefaultDisplay();

			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenWidthTrigger = screenWidth;

			// For example, a 1080 px wide screen gives 360, so a swipe of 361 px or more changes
			// pages.
			minDistance = screenWidth / 3;

			currentScreen = 0;
			// Both listeners must be assigned before prepareScreen0 attaches theAnimatorListener
			// to the splash animators.
			theAnimatorListener = new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationCancel( Animator animation )
				{
					// ignore
				}

				@Override
				public void onAnimationEnd( Animator animation )
				{
					totalAnimations--;

					// Only the last animation to end completes the transition; currentScreen is
					// still 0 only at the end of the splash.
					if ( totalAnimations == 0 )
					{
						if ( currentScreen == 0 )
						{
							setImage( R.id.splash_screen_header,  R.drawable.g5splash_white_logo );
							briefPause();
						}
						prepareScreen ( nextScreen );
						busyAnimating = false;
					}
				}

				@Override
				public void onAnimationRepeat( Animator animation )
				{
					// ignore
				}

				@Override
				public void onAnimationStart( Animator animation )
				{
					// ignore
				}
			};

			theListener = new Animation.AnimationListener ()
			{

				@Override
				public void onAnimationEnd( Animation animation )
				{
					totalAnimations--;

					if ( totalAnimations == 0 )
					{
						if ( currentScreen == 0 )
						{
							setImage( R.id.splash_screen_header,  R.drawable.g5splash_white_logo );
							briefPause();
						}
						prepareScreen ( nextScreen );
						busyAnimating = false;
					}

				}

				@Override
				public void onAnimationRepeat( Animation animation )
				{
					// ignore
				}

				@Override
				public void onAnimationStart( Animation animation )
				{
					// ignore
				}

			};
			showClinicalTrialDisclaimerIfNeeded();
			prepareScreen0();
		}



	}

	/**
	 * Slides the login screen in from the bottom while this screen stays still, then finishes the
	 * intro.
	 */
	public void onLogIn( View view )
	{
		Intent loginScreen = new Intent(this, LoginActivity.class);
		loginScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		loginScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		ActivityOptions opts = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_bottom, R.anim.stay_stationary );
		Bundle animation = opts.toBundle();
		startActivity( loginScreen, animation );
		finish();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * While animating, every event goes to the default handling. Otherwise distance and direction
	 * are measured from the last ACTION_DOWN, and ACTION_UP decides the move. For example, down at
	 * 900 and up at 400 gives diff 500 with forward true, so with minDistance 360 the next page is
	 * shown.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		boolean gestureWasHandled = true;
		if ( busyAnimating )
		{
			gestureWasHandled = super.onTouchEvent( event );
		}
		else
		{
			int intPosition = (int)event.getRawX();
			int diff = Math.abs( intPosition - startXEventPosition );
			forward = false;

			if ( startXEventPosition > intPosition )
			{
				forward = true;
			}

			// On ACTION_DOWN the diff and direction computed above are discarded, and only the
			// start position matters.
			if ( event.getAction() == MotionEvent.ACTION_DOWN )
			{
				startXEventPosition = (int)event.getRawX();
			}
			else if ( event.getAction() == MotionEvent.ACTION_UP )
			{
				if ( diff > minDistance  )
				{
					if ( forward )
					{
						moveForwardToNextScreen();
					}
					else
					{
						moveBackToPrevScreen();
					}
				}
			}
			else
			{
				// Moves and all other actions get the default handling.
				gestureWasHandled = super.onTouchEvent( event );
			}
		}
		return gestureWasHandled;
	}

	/**
	 * Both texts are shown first because prepareScreen hid every text except the current one. The
	 * three animations must all end before page 2 is laid out.
	 */
	public void transitionScreen1_to_2 ( ) {

		totalAnimations = 0;
		startTime = AnimationUtils.currentAnimationTimeMillis() + 200;
		makeVisible( R.id.tour_text_1 );
		makeVisible( R.id.tour_text_2 );
		makeVisible ( R.id.splash_screen1_image1 );
		makeVisible ( R.id.splash_screen2_image1a );

		assignAndStartAnimation ( R.id.splash_screen1_image1, R.anim.full_fade_out );
		assignAndStartAnimation ( R.id.tour_text_1, R.anim.splash_slide_out_left );
		assignAndStartAnimation ( R.id.tour_text_2, R.anim.splash_slide_in_right );
		nextScreen = 2;

	}

	public void transitionScreen2_to_1 ( ) {

		totalAnimations = 0;
		startTime = AnimationUtils.currentAnimationTimeMillis() + 200;
		makeVisible( R.id.tour_text_1 );
		makeVisible( R.id.tour_text_2 );

		assignAndStartAnimation ( R.id.tour_text_1, R.anim.splash_slide_in_left );
		assignAndStartAnimation ( R.id.tour_text_2, R.anim.splash_slide_out_right );
		assignAndStartAnimation ( R.id.splash_screen1_image1, R.anim.full_fade_in );
		nextScreen = 1;

	}


	/**
	 * Counts four animations (two animators and two view animations) before page 3 is laid out.
	 */
	public void transitionScreen2_to_3 ( ) {

		totalAnimations = 0;
		startTime = AnimationUtils.currentAnimationTimeMillis() + 200;
		makeVisible( R.id.tour_text_2 );
		makeVisible( R.id.tour_text_3 );
		assignAndStartAnimator ( R.id.splash_screen2_image1a, R.anim.splash_disappear_girl );
		assignAndStartAnimator ( R.id.splash_screen1_image2, R.anim.splash_zoom_guy );
		assignAndStartAnimation ( R.id.tour_text_2, R.anim.splash_slide_out_left );
		assignAndStartAnimation ( R.id.tour_text_3, R.anim.splash_slide_in_right );
		nextScreen = 3;

	}

	/**
	 * Restores the small images before they animate back to the page 2 arrangement.
	 */
	public void transitionScreen3_to_2 ( ) {

		totalAnimations = 0;
		startTime = AnimationUtils.currentAnimationTimeMillis() + 200;
		makeVisible( R.id.tour_text_2 );
		makeVisible( R.id.tour_text_3 );
		setImage( R.id.splash_screen1_image2,  R.drawable.splash_screen2_image2sm );
		((ImageView)findViewById(R.id.splash_screen2_image1a)).setBackgroundResource(R.drawable.splash_screen2_image1sm);

		assignAndStartAnimator ( R.id.splash_screen2_image1a, R.anim.splash_reappear_girl );
		assignAndStartAnimator ( R.id.splash_screen1_image2, R.anim.splash_zoomdown_guy );
		assignAndStartAnimation ( R.id.tour_text_2, R.anim.splash_slide_in_left );
		assignAndStartAnimation ( R.id.tour_text_3, R.anim.splash_slide_out_right );
		nextScreen = 2;

	}


	/**
	 * wife_at_home must be visible before it can slide in, because prepareScreen3 hid it.
	 */
	public void transitionScreen3_to_4 ( ) {

		totalAnimations = 0;
		startTime = AnimationUtils.currentAnimationTimeMillis() + 200;
		makeVisible( R.id.wife_at_home );
		makeVisible( R.id.tour_text_3 );
		makeVisible( R.id.tour_text_4 );
		setImage ( R.id.splash_screen1_image2,  R.drawable.splash_screen2_image2sm );

		assignAndStartAnimation ( R.id.wife_at_home, R.anim.splash_slide_in_left );
		assignAndStartAnimator ( R.id.splash_screen1_image2, R.anim.splash_zoomdown_guy );
		assignAndStartAnimation ( R.id.tour_text_3, R.anim.splash_slide_out_left );
		assignAndStartAnimation ( R.id.tour_text_4, R.anim.splash_slide_in_right );
		nextScreen = 4;

	}


	/**
	 * Five animations must end before page 3 is laid out again.
	 */
	public void transitionScreen4_to_3 ( ) {

		totalAnimations = 0;
		startTime = AnimationUtils.currentAnimationTimeMillis() + 200;

		makeVisible( R.id.tour_text_3 );
		makeVisible( R.id.tour_text_4 );

		assignAndStartAnimation ( R.id.wife_at_home, R.anim.splash_slide_out_left );
		assignAndStartAnimation ( R.id.splash_screen2_image1a, R.anim.slide_out_left );
		assignAndStartAnimator ( R.id.splash_screen1_image2, R.anim.splash_zoom_guy );
		assignAndStartAnimation ( R.id.tour_text_3, R.anim.splash_slide_in_left );
		assignAndStartAnimation ( R.id.tour_text_4, R.anim.splash_slide_out_right );
		nextScreen = 3;

	}

}
