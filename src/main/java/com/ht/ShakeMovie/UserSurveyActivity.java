/*
 * A three-page preference survey with six image choices per page, 18 in all. A tap marks the
 * choice and stores it in the slot for its page. The tap then advances the page, or on the last
 * page calls submitSurvey. submitSurvey maps the stored views to codes in surveyTags, joins them
 * with commas, and passes them to TaskRunner and StatReporter before opening home. The gesture and
 * touch listeners are built with this activity, and showPage is public so callers outside this
 * class can switch pages.
 */
package com.ht.ShakeMovie;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ht.ShakeMovie.city.TaskRunner;
import com.ht.ShakeMovie.service.AppPreferences;
import com.ht.ShakeMovie.stats.StatReporter;

import java.util.ArrayList;

import will.util.StringUtils;
import will.widget.ContainerLayout;
import will.widget.MyViewFlipper;
import will.widget.TouchInterceptor;

public class UserSurveyActivity extends UserBaseActivity {
	/**
	 * Time of the last page switch, from SystemClock.elapsedRealtime, in milliseconds. It starts
	 * at 0, so the first switch passes whenever uptime exceeds 500 ms.
	 */
	long lastSwitchTime;
	GestureDetector gestureDetector;
	ContainerLayout containerLayout;
	MyViewFlipper pageFlipper;
	private android.view.GestureDetector.OnGestureListener gestureListener = new SurveyGestureListener(this);
	private TouchInterceptor containerListener = new SurveyTouchListener(this);
	private ArrayList selectedTags = new ArrayList();
	/**
	 * One slot per page holds the tapped view, or null if nothing is chosen there. Three slots
	 * cover 18 choices at six per page.
	 */
	private View selectedViews[] = new View[3];
	/**
	 * Indexed by the numeric view tag, 0 to 17. For example, tag 8 maps to "p11" and tag 12 to
	 * "p1".
	 */
	private String surveyTags[] = { "p13", "p2", "p6", "p3", "p10", "p15", "p14", "p16", "p11", "p7", "p18", "p17",
			"p1", "p4", "p12", "p9", "p5", "p8"
    };
    private LinearLayout indicatorLayout;

	/**
	 * The indicator whose position equals the flipper's displayed child gets image level 1, and
	 * every other indicator gets level 0.
	 */
	final void updateIndicators() {
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
			imageView.setImageLevel(i == pageFlipper.getDisplayedChild() ? 1 : 0);
		}
	}

	/**
	 * Pages with no choice are skipped, so the string holds zero to three codes. For example,
	 * slots with tags 0, 8 and 12 give "p13,p11,p1". The survey is marked shown before anything
	 * else runs.
	 */
	final void submitSurvey() {
		AppPreferences.markSurveyShown();
		for (int i = 0; i < selectedViews.length; i++)
			if (selectedViews[i] != null)
				selectedTags.add(surveyTags[Integer.parseInt(String.valueOf(selectedViews[i].getTag()))]);

		String tags = StringUtils.joinList(selectedTags, ",");
		TaskRunner.start(tags);
		StatReporter.reportUserPrefer(tags);
		Navigator.openHome(this);
		finish();
		System.gc();
	}

	public final void showPage(boolean forward) {
		// Switches less than 500 ms after the previous one are ignored. When forward is true the
		// flipper moves forward, otherwise back.
		if (SystemClock.elapsedRealtime() - lastSwitchTime > 500L) {
			if (forward) {
				pageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
				pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
				pageFlipper.showNext();
			} else {
				pageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
				pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
				pageFlipper.showPrevious();
			}
			// The time is recorded only after a switch that actually happens, so ignored taps do
			// not extend the 500 ms window.
			lastSwitchTime = SystemClock.elapsedRealtime();
		}
	}

	public void clickBtnImage(View view) {
		// The tag must parse as an integer. For example, tag 14 gives page 14 / 6 = 2, the third
		// slot.
		int index = Integer.parseInt(String.valueOf(view.getTag()));
		// each page holds six choices, one selection per page
		int page = index / 6;
		// A page allows one check: the earlier view's first child loses its image before the new
		// view is stored.
		if (selectedViews[page] != null) {
			ImageView oldCheck = (ImageView) ((LinearLayout) selectedViews[page]).getChildAt(0);
			oldCheck.setImageDrawable(null);
		}
		selectedViews[page] = view;
		if (selectedViews[page] != null) {
			ImageView newCheck = (ImageView) ((LinearLayout) selectedViews[page]).getChildAt(0);
			newCheck.setImageResource(R.drawable.checked);
		}
		// A tap on the last page submits the survey instead of advancing. For example, with 3
		// pages, displayed child 2 equals 3 - 1.
		if (pageFlipper.getDisplayedChild() == -1 + pageFlipper.getChildCount()) {
			submitSurvey();
		} else {
			showPage(true);
			// The indicators refresh after the switch. If showPage ignored the tap, the displayed
			// child is unchanged and the indicators stay the same.
			updateIndicators();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.v_survey);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
		pageFlipper = (MyViewFlipper) findViewById(R.id.pageflipper);
		// Sets the indicators for the first page before any user input.
		updateIndicators();
		gestureDetector = new GestureDetector(gestureListener);
		containerLayout = (ContainerLayout) findViewById(R.id.survey_container);
		containerLayout.setTouchListener(containerListener);
		// Every slot starts empty, so submitSurvey only sees pages tapped since this creation.
		for (int i = 0; i < selectedViews.length; i++)
			selectedViews[i] = null;
	}
}
