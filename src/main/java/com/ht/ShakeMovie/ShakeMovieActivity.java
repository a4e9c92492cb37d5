/*
 * Runs the main shake screen. A shake or a button tap plays a split-image animation and starts a
 * background fetch, and the result panel then shows a movie, its cinema and a per-date schedule
 * grid. Shared state sits in static AppState (city, fallback location, following-location flag,
 * and the cachedMovies list, which is always locked on itself) and in the activity fields
 * shakeState, shaking, shakePhase and readyToShake. Static helpers take the activity as a
 * parameter so code outside the instance can change those fields. onCreate binds views and starts
 * loading, and onResume and onPause start and stop location updates, the shake detector and the
 * stats listener.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.ht.ShakeMovie.adapter.GalleryAdapter;
import com.ht.ShakeMovie.adapter.ScheduleAdapter;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.city.CityRegistry;
import com.ht.ShakeMovie.city.DistanceCalculator;
import com.ht.ShakeMovie.city.FetchListener;
import com.ht.ShakeMovie.city.ImagePrefetcher;
import com.ht.ShakeMovie.city.LoadTask;
import com.ht.ShakeMovie.city.PriceLabel;
import com.ht.ShakeMovie.city.SaveTask;
import com.ht.ShakeMovie.model.Movie;
import com.ht.ShakeMovie.model.Group;
import com.ht.ShakeMovie.model.Profile;
import com.ht.ShakeMovie.popup.PopupOverlay;
import com.ht.ShakeMovie.service.AppPreferences;
import com.ht.ShakeMovie.stats.StatListener;
import com.ht.ShakeMovie.stats.StatReporter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import will.util.AppUtils;
import will.util.DateUtils;
import will.util.ShakeDetector;
import will.location.LocationHelper;
import will.widget.ListDialog;
import will.widget.MultiGridView;
import will.widget.MyViewFlipper;
import will.widget.RemoteImageView;
import will.widget.SlideAnimation;

public class ShakeMovieActivity extends UserBaseLogonActivity {
	TextView tvGenres;
	TextView tvCast;
	TextView tvDirector;
	TextView tvCountry;
	TextView tvRuntime;
	TextView tvCinemaName;
	TextView tvCinemaAddress;
	LinearLayout layoutPhone;
	TextView tvPhone;
	TextView tvDistance;
	LinearLayout layoutDateTabs;
	LinearLayout layoutDateIndicator;
	private MyViewFlipper flipper;
	private MultiGridView gridView;
	private ScheduleAdapter gridAdapter;
	ImageButton btnTicket;
	boolean guideShown;
	/**
	 * 0 is the idle shake screen, set by resetShakeState, and 1 is set by enterResultState;
	 * onKeyUp and clickBtnPopbox branch on it.
	 */
	int shakeState;
	/**
	 * Set by startShake and cleared by resetShakeState or clearShaking. While true a second
	 * startShake returns early and checkCityAvailability hides the city panel.
	 */
	boolean shaking;
	boolean guideActive;
	RelativeLayout layoutMain;
	LinearLayout layoutBottom;
	private LinearLayout layoutNotice;
	TextView tvNotice;
	private ImageView ivLogo;
	LinearLayout layoutCity;
	Button btnCity;
	ImageView imgLeftHalf;
	ImageView imgTopHalf;
	ImageView imgBottomHalf;
	ImageView imgHint;
	RelativeLayout layoutShake;
	Gallery gallery;
	private GalleryAdapter galleryAdapter;
	/**
	 * startShake sets this to 0. stopShake only plays the closing animation when it is 1; at 0 it
	 * shows a progress message and waits on a callback instead.
	 */
	int shakePhase;
	/**
	 * Cleared by resetShakeState and set by setReadyToShake. stopShake does nothing while it is
	 * false.
	 */
	boolean readyToShake;
	AudioManager audioManager;
	SoundPool soundPool;
	/**
	 * Both volumes are in AudioManager stream steps, not 0..1. SoundPool receives currentVolume /
	 * maxVolume, and onKeyDown moves currentVolume one step at a time.
	 */
	float currentVolume;
	float maxVolume;
	HashMap<Integer, Integer> soundIds;
	/**
	 * Stream returned by the last SoundPool.play, later used by setVolume in onKeyDown and stop in
	 * onPause.
	 */
	int streamId;
	private TextView tvVersion;
	private RetryTask prefetchTask;
	private FetchPersonTask shakeTask;
	Profile currentShow;
	/**
	 * Set when the city-mismatch prompt is shown and on every onPause, so that prompt appears at
	 * most once and not after the activity has been paused.
	 */
	private boolean cityDialogShown;
	AlertDialog cityDialog;
	Dialog currentDialog;
	/**
	 * Index of the selected date tab. It is also passed to DateUtils.formatDate to build the
	 * yyyyMMdd key that updateDateList matches against schedule section names.
	 */
	int selectedDate;
	RelativeLayout layoutGuide;
	ScrollView scrollView;
	RemoteImageView posterView;
	TextView tvMovieTitle;
	TextView tvScore;
	private TextView tvStage;
	private ShakeDetector shakeDetector = null;
	/**
	 * Passed to Navigator.checkLatestVersion from onCreate.
	 */
	private FetchListener versionCheckListener = new VersionCheckListener(this);
	/**
	 * Added to StatReporter in onResume and removed in onPause, so it only receives events while
	 * the screen is in the foreground.
	 */
	private StatListener statListener = new CityChangeListener(this);
	/**
	 * When non-null it is stored by savePendingDataVersion and then cleared.
	 */
	String pendingDataVersion = null;
	/**
	 * Highest tab index that updateDateList will auto-advance to when it looks for a day with a
	 * schedule.
	 */
	private final int maxDateTabs = 3;
	/**
	 * 900000 ms is 15 minutes; findNearestShow uses the same value as a literal.
	 */
	private final int cacheTimeout = 900000;
	/**
	 * Same limit as the 500.0 literal in findNearestShow.
	 */
	private final int maxDistance = 500;
	/**
	 * Request code of the city picker; onActivityResult only handles results that carry it.
	 */
	private final int cityRequestCode = 1;
	boolean cityLoaded = false;
	boolean movieLoaded = false;
	private AdapterView.OnItemClickListener scheduleItemClickListener = new ShowtimeItemClickListener(this);
	long lastShakeTime = 0L;
	/**
	 * Registered with LocationHelper in onResume and unregistered in onPause.
	 */
	private BDLocationListener locationListener = new LocationReceiver(this);
	private View.OnLongClickListener logoLongClickListener = new VersionChannelLongClickListener(this);
	/**
	 * Posted on imgLeftHalf one second after onCreate.
	 */
	Runnable iconAnimationRunnable = new AnimationRestartTask(this);
	/**
	 * Posted by startShake and removed by resetShakeState.
	 */
	Runnable galleryFlingRunnable = new FlingRepeatTask(this);

	/**
	 * The AudioManager is fetched lazily. STREAM_MUSIC is used for the volume-key stream and
	 * the volume query, so playback follows the volume the user sets.
	 */
	static void playShakeSound(ShakeMovieActivity activity) {
		if (activity.audioManager == null) {
			activity.audioManager = (AudioManager) activity.getSystemService("audio");
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		activity.maxVolume = activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		activity.currentVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Example: stream volume 7 of 15 gives about 0.47 for both channels.
		float volume = activity.currentVolume / activity.maxVolume;
		// Key 0 is the sample loaded in onCreate. The stream it plays on is kept for stop and
		// setVolume.
		activity.streamId = activity.soundPool.play(activity.soundIds.get(0), volume, volume, 1, 0, 1.0F);
	}

	static void setReadyToShake(ShakeMovieActivity activity) {
		activity.readyToShake = true;
	}

	static void clearShaking(ShakeMovieActivity activity) {
		activity.shaking = false;
	}

	static void selectCityKeepButton(ShakeMovieActivity activity, String city, String locatedCity) {
		activity.selectCity(city, locatedCity, false);
	}

	static void refreshCityText(ShakeMovieActivity activity, boolean showButton) {
		activity.updateCityText(showButton);
	}

	/**
	 * Appends under the list's own lock. getLastShow reads the last entry and findNearestShow
	 * removes entries, so every access shares this lock.
	 */
	static void addCachedShow(Profile show) {
		synchronized (AppState.cachedMovies) {
			AppState.cachedMovies.add(show);
		}
	}

	/**
	 * A null city is ignored. Otherwise the cached shows and MovieApi caches are dropped, because
	 * the cached shows belong to the old city, and the new city is stored in AppState and
	 * preferences before loadCinemaData runs.
	 */
	private void switchCity(String city) {
		if (city != null) {
			synchronized (AppState.cachedMovies) {
				AppState.cachedMovies.clear();
			}
			MovieApi.clearAllCaches();

			AppState.setCity(city);
			AppPreferences.setMemoryCacheCityKey(city);

			loadCinemaData();
		}
	}

	/**
	 * Switches only when the chosen city differs from the current one, so reselecting the same
	 * city keeps the cached shows. A city that differs from the located one must be a key of
	 * CityRegistry.cityIndex, because its coordinates become the fallback location and following location
	 * is turned off.
	 */
	final void selectCity(String city, String locatedCity,
			boolean showButton) {
		// A null city still reaches switchCity, which then does nothing.
		if (city == null || !city.equals(AppState.city))
			switchCity(city);
		if ((city != null) && (!city.equals(locatedCity))) {
			AppState.setFollowingLocation(false);
			Movie cityRecord = (Movie) CityRegistry.cityIndex.get(city);
			AppState.setFallbackLocation(cityRecord.location.getLatitude(),
					cityRecord.location.getLongitude());
			AppPreferences.setOtherCity(city);
		} else if (!AppState.followingLocation) {
			AppState.setFollowingLocation(true);
		}
		this.updateCityText(showButton);
	}

	/**
	 * Sets the ticket button state, then shows the schedule grid for selectedDate. With
	 * autoAdvance it steps forward through the dates until a day with a schedule is found.
	 */
	private void updateDateList(boolean autoAdvance) {
		while (true) {
			// Ticket tag -1 means the show has no schedule sections; 0 is used otherwise.
			// clickBtnTaopiao passes this tag on. The button stays disabled only when there are
			// several sections and none is enabled.
			this.btnTicket.setEnabled(false);
			this.btnTicket.setTag(0);
			// Requires currentShow and its showTimes to be non-null; showResult only calls this
			// after checking the show.
			if (this.currentShow.showTimes.sections.size() == 0) {
				this.btnTicket.setTag(-1);
				this.btnTicket.setEnabled(true);
			} else if (this.currentShow.showTimes.sections.size() == 1) {
				this.btnTicket.setTag(0);
				this.btnTicket.setEnabled(true);
			} else if (this.currentShow.showTimes.hasEnabledSection()) {
				this.btnTicket.setTag(0);
				this.btnTicket.setEnabled(true);
			} else {
				this.btnTicket.setTag(0);
				this.btnTicket.setEnabled(false);
			}

			String day = DateUtils.formatDate(selectedDate, "yyyyMMdd");

			// Child 0 is the empty view. It is replaced by child 1, the grid, only when a section
			// name equals the day key.
			this.flipper.setDisplayedChild(0);

			for (Group g : (ArrayList<Group>) currentShow.showTimes.sections) {
				if (g.name.equals(day)) {
					this.flipper.setDisplayedChild(1);
					this.gridAdapter.setFilterExpired(selectedDate);
					this.gridAdapter.setItems(g.entries);
					break;
				}
			}
			// Stops on a manual date click (autoAdvance false), once a schedule is found, or once
			// the last tab is reached.
			if ((!autoAdvance) || (this.flipper.getDisplayedChild() != 0)
					|| (selectedDate >= maxDateTabs)) {
				return;
			}
			// no schedule on this day: move on to the next one
			selectDate(1 + selectedDate);
			autoAdvance = true;
		}
	}

	static void changeCity(ShakeMovieActivity activity, String city) {
		activity.switchCity(city);
	}

	/**
	 * The flag can only make the city button visible; it never hides it. A null city leaves the
	 * button unchanged.
	 */
	private void updateCityText(boolean gpsEnabled) {
		String city = AppState.city;
		if (city != null) {
			if (gpsEnabled) {
				this.btnCity.setVisibility(View.VISIBLE);
			}
			this.btnCity.setText(city);
		}
	}

	/**
	 * Every call relabels and recolours every tab. The indicator slides from the old tab to the
	 * new one only when the selection changes.
	 */
	final void selectDate(int date) {
		int normalColor = getResources().getColor(R.color.pink_bg);
		int selectedColor = getResources().getColor(R.color.gray_text2);
		for (int i = 0; i < layoutDateTabs.getChildCount(); i++) {
			Button tab = (Button) layoutDateTabs.getChildAt(i);
			tab.setText(DateUtils.getDayLabel(i));
			tab.setTextColor(date == i ? selectedColor : normalColor);
		}
		if (this.selectedDate != date) {
			try {
				int previous = this.selectedDate;
				// The indicator has no width before layout, so the slide is retried from a
				// runnable 100 ms later with the same start and end tabs.
				if (layoutDateIndicator.getWidth() == 0) {
					// not laid out yet, retry the indicator animation later
					handler.postDelayed(new TabIndicatorRunnable(this, previous, date), 100L);
				} else {
					// Example: indicator width 300 with 3 tabs gives tabWidth 100, so moving from
					// tab 0 to tab 2 slides from 0 to 200.
					int tabWidth = layoutDateIndicator.getWidth() / layoutDateTabs.getChildCount();
					SlideAnimation animation = new SlideAnimation(layoutDateIndicator,
							previous * tabWidth, tabWidth * date);
					animation.setDuration(100L);
					animation.setFillAfter(true);
					layoutDateIndicator.startAnimation(animation);
				}
			} catch (Exception e) {
			}
			this.selectedDate = date;
		}
	}

	/**
	 * The pending data version is saved once, then cleared so it is not saved again.
	 */
	static void savePendingDataVersion(ShakeMovieActivity activity) {
		if (activity.pendingDataVersion != null) {
			// The session is cleared before the new data version is stored.
			MovieApi.clearSession();
			AppPreferences.setDataVersion(activity.pendingDataVersion);
			activity.pendingDataVersion = null;
		}
	}

	/**
	 * The lock is held while every poster URL is handed to the prefetcher, so no show can be added
	 * or removed mid-loop.
	 */
	static void preloadCachedPosters() {
		synchronized (AppState.cachedMovies) {
			for (Profile show : (List<Profile>) AppState.cachedMovies) {
				ImagePrefetcher.prefetchImage(MovieApi.buildImageUrl(show.movie, 0));
			}
		}
	}

	/**
	 * Returns the most recently added show without removing it, or null when the cache is empty.
	 */
	static Profile getLastShow() {
		Profile show;
		synchronized (AppState.cachedMovies) {
			if (AppState.cachedMovies.size() > 0) {
				show = (Profile) AppState.cachedMovies
						.get(AppState.cachedMovies.size() - 1);
			} else {
				show = null;
			}
		}
		return show;
	}

	// Takes the first recent, nearby result out of the cache and drops the stale or distant ones.
	static Profile findNearestShow() {
		synchronized (AppState.cachedMovies) {
			Profile nearest = null;
			// updateTime is compared with elapsedRealtime, so the age check only makes sense if
			// shows are stamped with the same clock.
			long now = SystemClock.elapsedRealtime();
			int i = 0;
			while (i < AppState.cachedMovies.size()) {
				Profile show = (Profile) AppState.cachedMovies
						.get(i);
				// Example: a show stamped 600000 ms ago and 300 from the fallback location
				// qualifies; one stamped 1200000 ms ago is removed whatever its distance.
				if ((now - show.updateTime < 900000L)
						&& (Math
								.abs(DistanceCalculator.distanceBetweenCoords(
										AppState.fallbackLocation.getLatitude(),
										AppState.fallbackLocation.getLongitude(),
										show.position.getLatitude(),
										show.position.getLongitude())) < 500.0D)) {
					// Only the first qualifying show is removed and returned. Later qualifying
					// shows stay cached for the next call.
					if (nearest == null) {
						AppState.cachedMovies.remove(i);
						// Stepping back cancels the i += 1 below, so the element that shifted into
						// slot i is also examined.
						i -= 1;
						nearest = show;
					}
				} else {
					AppState.cachedMovies.remove(i);
					i -= 1;
				}
				i += 1;
			}
			return nearest;
		}
	}

	final void checkCityAvailability() {
		String city = AppState.city;
		// The city panel is shown only when a city is set and no shake is running.
		if (city != null && !shaking)
			layoutCity.setVisibility(View.VISIBLE);
		else {
			layoutCity.setVisibility(View.GONE);
		}
		int mayPrompt;
		// While following location, a city missing from CityRegistry is checked once. A placeholder with checked 0
		// is cached and LoginTask is started, and later calls find the key and skip the task.
		if (AppState.followingLocation && !CityRegistry.cityIndex.containsKey(city)) {
			// First check of this city: the placeholder stops later calls from starting another
			// lookup.
			if (!AppState.lookupCache.containsKey(city)) {
				Movie cityRecord = new Movie(city);
				cityRecord.checked = 0;
				AppState.lookupCache.put(city, cityRecord);
				new LoginTask(this, (byte) 0).execute(new String[] { city });
				// A lookup still in progress does not block the mismatch prompt.
				mayPrompt = 1;
			} else {
				Movie cityRecord = (Movie) AppState.lookupCache.get(city);
				// checked 1 without supported blocks use. A non-cancelable dialog is shown only while
				// cityDialog is null, so repeated checks do not stack dialogs. mayPrompt = 0 also
				// suppresses the city-mismatch prompt.
				if (cityRecord.checked == 1 && !cityRecord.supported) {
					if (cityDialog == null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setPositiveButton("\u9009\u62e9\u57ce\u5e02",
								new CitySelectDialogListener(this));
						builder.setNegativeButton("\u9000\u51fa",
								new ExitDismissListener(this));
						builder.setIcon(android.R.drawable.ic_dialog_info);
						builder.setMessage("\u7535\u5f71\u6447\u6447\u6682\u4e0d\u652f\u6301\u60a8\u6240\u5728\u7684\u57ce\u5e02");
						// Kept so later checks see a dialog already open; clearCityDialog resets
						// it to null.
						cityDialog = builder.show();
						cityDialog.setCancelable(false);
					}
					mayPrompt = 0;
				} else {
					mayPrompt = 1;
				}
			}
		} else {
			mayPrompt = 1;
		}

		// Compares the located city name with the selected city and offers a switch only when both
		// are known and differ.
		if (!cityDialogShown && mayPrompt != 0) {
			String locatedCity = AppState.getCityName();
			if ((locatedCity != null) && (AppState.city != null)
					&& (!AppState.city.equals(locatedCity))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setPositiveButton("\u5207\u6362",
						new LogonRetryListener(this));
				builder.setNegativeButton("\u53d6\u6d88", null);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setMessage("\u7cfb\u7edf\u68c0\u6d4b\u5230\u5f53\u524d\u5b9a\u4f4d\u5230\u57ce\u5e02\u548c\u60a8\u6240\u9009\u57ce\u5e02\u4e0d\u4e00\u81f4\uff0c\u662f\u5426\u5207\u6362\u5230\u5230\u5f53\u524d\u57ce\u5e02\uff1f");
				currentDialog = builder.show();
				cityDialogShown = true;
			}
		}
	}

	/**
	 * Searches the guide layout from its last child back and returns the index of the child tagged
	 * guideview. Returns -1 when the layout is null or has no such child.
	 */
	final int findGuideView() {
		if (layoutGuide != null) {
			int i = -1 + layoutGuide.getChildCount();
			while (i >= 0) {
				if ("guideview".equals(layoutGuide.getChildAt(i).getTag())) {
					return i;
				}
				--i;
			}
		}
		return -1;
	}

	static void enterResultState(ShakeMovieActivity activity) {
		activity.shakeState = 1;
	}

	final void updatePriceLabel() {
		// The price label needs the price table plus the movie and cinema ids; if any of these is
		// missing the label is hidden.
		if ((MovieApi.priceTable != null) && (this.currentShow != null)
				&& (this.currentShow.movie != null)
				&& (this.currentShow.cinema != null)) {
			PriceLabel.setPriceStyled(this, this.tvStage,
					MovieApi.priceTable.getComposite(this.currentShow.movie.id, this.currentShow.cinema.id),
					R.color.price_red, R.dimen.price_size_l, R.dimen.price_size_m);
		} else {
			this.tvStage.setVisibility(View.GONE);
		}
	}

	/**
	 * LoadTask is started only while MovieApi.priceTable is null; its listener receives the
	 * result.
	 */
	private void loadCinemaData() {
		if (MovieApi.priceTable == null) {
			new LoadTask(new TaskSuccessListener(this)).execute(new String[0]);
		}
	}

	static void showResult(ShakeMovieActivity activity) {
		// Does nothing unless a show with a movie has been fetched.
		if (activity.currentShow != null && activity.currentShow.movie != null) {
			activity.layoutGuide.setVisibility(View.VISIBLE);
			// The guide overlay is added only when the guide preference is set and no overlay is
			// present yet. guideActive then blocks startShake until clickBtnCloseGuide clears it.
			if (activity.guideShown && activity.findGuideView() < 0) {
				activity.guideActive = true;
				View view = activity.getLayoutInflater().inflate(R.layout.guide_shake, null);
				view.setTag("guideview");
				activity.layoutGuide.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			activity.posterView.loadImage(MovieApi.buildImageUrl(activity.currentShow.movie, 0));
			activity.tvMovieTitle.setText(activity.currentShow.movie.cnName);
			// The rank string is divided by 10 and shown with one decimal, e.g. "85" becomes 8.5.
			// A non-numeric rank throws NumberFormatException.
			activity.tvScore.setText(new DecimalFormat("0.0").format(
					Double.parseDouble(activity.currentShow.movie.rank) / 10.0));
			activity.updatePriceLabel();
			StringBuffer buffer = new StringBuffer();
			activity.tvGenres.setText("");
			buffer.append(activity.currentShow.movie.type);
			if (buffer.length() > 0) {
				activity.tvGenres.setText(buffer.toString());
				buffer.delete(0, buffer.length());
			}
			activity.tvCast.setText("");
			// Actors are joined with two spaces, e.g. [A, B, C] becomes "A  B  C"; an empty list
			// leaves the field blank.
			for (int i = 0; i < activity.currentShow.movie.actors.size(); i++) {
				buffer.append((String) activity.currentShow.movie.actors.get(i));
				if (i < activity.currentShow.movie.actors.size() - 1) {
					buffer.append("  ");
				}
			}
			if (buffer.length() > 0) {
				activity.tvCast.setText(buffer.toString());
				buffer.delete(0, buffer.length());
			}
			activity.tvCountry.setText(activity.currentShow.movie.country);
			activity.tvDirector.setText(will.util.StringUtils.joinList(activity.currentShow.movie.directors, "  "));
			if (activity.currentShow.movie.duration > 0) {
				activity.tvRuntime.setVisibility(View.VISIBLE);
				activity.tvRuntime.setText(String.format("%d \u5206\u949f",
						Integer.valueOf(activity.currentShow.movie.duration)));
			} else {
				activity.tvRuntime.setVisibility(View.GONE);
			}
			activity.tvCinemaName.setText(activity.currentShow.cinema.name);
			activity.tvCinemaAddress.setText(activity.currentShow.cinema.addr);
			if (activity.currentShow.cinema.tel != null && !"".equals(activity.currentShow.cinema.tel)) {
				activity.layoutPhone.setVisibility(View.VISIBLE);
				activity.tvPhone.setText(activity.currentShow.cinema.tel);
			} else {
				activity.layoutPhone.setVisibility(View.GONE);
			}
			// Distance from the current location to the cinema's latitude and longitude strings. A
			// negative result is shown as a placeholder instead of a formatted distance.
			activity.currentShow.cinema.distance = DistanceCalculator.distanceBetweenCoords(
					AppState.getLocation().getLatitude(), AppState.getLocation().getLongitude(),
					Double.parseDouble(activity.currentShow.cinema.latitude),
					Double.parseDouble(activity.currentShow.cinema.longitude));
			activity.tvDistance.setText(activity.currentShow.cinema.distance < 0.0 ? "-\u516c\u91cc"
					: DistanceCalculator.formatDistance(activity.currentShow.cinema.distance));
			// Selecting tab 0 and auto-advancing shows the first of tabs 0..maxDateTabs that has a
			// schedule.
			activity.selectDate(0);
			activity.updateDateList(true);
			activity.handler.postDelayed(new ScrollToTopRunnable(activity), 500L);
		}
	}

	void updateNoticeBar() {
		// The notice bar appears only for a logged-in user with a task while the idle screen is
		// showing; the task title is refreshed whenever one exists.
		if ((AppState.currentUser.ready) && (AppState.currentUser.hasTask())
				&& (shakeState == 0))
			layoutNotice.setVisibility(View.VISIBLE);
		else {
			layoutNotice.setVisibility(View.GONE);
		}
		if (AppState.currentUser.taskTitle != null)
			tvNotice.setText(AppState.currentUser.taskTitle);
	}

	final void startShake() {
		// Open dialogs and popups are dismissed even when the guard below then returns early.
		if (currentDialog != null)
			currentDialog.dismiss();
		PopupOverlay.dismiss();
		// A shake needs a location and a city, and is ignored during a running shake or while the
		// guide overlay is open.
		if ((AppState.fallbackLocation == null) || (AppState.city == null)
				|| (this.shaking) || this.guideActive)
			return;
		if (!AppUtils.isNetworkConnected(this)) {
			// Dialog id 0 is the no-network dialog built in onCreateDialog.
			showDialog(0);
			return;
		}
		AppState.checkWapProxy();
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100L);
		// The fetch task handle is kept so onDestroy can cancel it if it is still running.
		shakeTask = (FetchPersonTask) new FetchPersonTask(this, (byte) 0).execute(new Void[0]);
		loadCinemaData();
		// resetShakeState clears shaking and removes pending galleryFlingRunnable callbacks. It must run
		// before shaking is set and galleryFlingRunnable is posted below, or it would undo them.
		resetShakeState();

		// Phase 0 tells stopShake the result is not ready to reveal yet.
		shakePhase = 0;
		this.shaking = true;
		layoutCity.setVisibility(View.GONE);
		layoutNotice.setVisibility(View.GONE);

		btnCity.setVisibility(View.GONE);
		this.layoutBottom.setVisibility(View.GONE);

		handler.post(galleryFlingRunnable);

		ScaleAnimation halfScaleController = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		halfScaleController.setDuration(100);
		halfScaleController.setFillAfter(true);

		// 上移
		TranslateAnimation yaoTranslateUp = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -layoutShake.getHeight()/2);// 向上移动

		yaoTranslateUp.setInterpolator(new AccelerateInterpolator());
		yaoTranslateUp.setDuration(200);
		yaoTranslateUp.setFillAfter(true);

		// 下移
		TranslateAnimation yaoTranslateDown = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, layoutShake.getHeight()/2);// 向下移动

		yaoTranslateDown.setInterpolator(new AccelerateInterpolator());
		yaoTranslateDown.setDuration(200);
		yaoTranslateDown.setFillAfter(true);

		TranslateAnimation yaoInitTranslate1 = new TranslateAnimation(Animation.ABSOLUTE,
				0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -layoutShake.getHeight()/2, Animation.ABSOLUTE,
				0);// 复原

		yaoInitTranslate1.setInterpolator(new DecelerateInterpolator());
		yaoInitTranslate1.setDuration(100);
		yaoInitTranslate1.setFillAfter(true);

		TranslateAnimation yaoInitTranslate2 = new TranslateAnimation(Animation.ABSOLUTE,
				0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, layoutShake.getHeight()/2, Animation.ABSOLUTE,
				0);// 复原

		yaoInitTranslate2.setInterpolator(new DecelerateInterpolator());
		yaoInitTranslate2.setDuration(100);
		yaoInitTranslate2.setFillAfter(true);

		ScaleAnimation halfScaleShow = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		halfScaleShow.setInterpolator(new AccelerateInterpolator());
		halfScaleShow.setDuration(100);
		halfScaleShow.setFillAfter(true);

		// The listeners below are set right after startAnimation, before the first frame runs.
		// Order: the scale-out ends and hands on the up/down slides, the down slide hands on both
		// restore slides, the second restore hands on the scale-in, and the scale-in's end goes to
		// DelayedActionAnimationListener.
		imgLeftHalf.startAnimation(halfScaleController);

		halfScaleController
				.setAnimationListener(new SlideOutAnimationListener(this,
						yaoTranslateUp, yaoTranslateDown));
		yaoTranslateDown
				.setAnimationListener(new SlideBackAnimationListener(this,
						yaoInitTranslate1, yaoInitTranslate2));
		yaoInitTranslate2
				.setAnimationListener(new ScaleAnimationListener(this,
				halfScaleShow));
		halfScaleShow
				.setAnimationListener(new DelayedActionAnimationListener(this));
	}

	final void stopShake() {
		// Reveal path: the hint is hidden and the two halves slide a full layout height apart;
		// when the bottom half's slide ends, HideViewsAnimationListener takes over.
		if ((this.shakePhase == 1) && this.readyToShake) {
			this.hideProgress();

			imgHint.setVisibility(View.GONE);

			TranslateAnimation yaoTranslateUp1 = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -layoutShake
							.getHeight());// 向上移动
			yaoTranslateUp1.setInterpolator(new AccelerateInterpolator());
			yaoTranslateUp1.setDuration(200);
			yaoTranslateUp1.setFillAfter(true);
			// 下移
			TranslateAnimation yaoTranslateDown1 = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, layoutShake
							.getHeight());// 向下移动
			yaoTranslateDown1.setInterpolator(new AccelerateInterpolator());
			yaoTranslateDown1.setDuration(200);
			yaoTranslateDown1.setFillAfter(true);

			imgTopHalf.startAnimation(yaoTranslateUp1);
			imgBottomHalf.startAnimation(yaoTranslateDown1);

			yaoTranslateDown1.setAnimationListener(new HideViewsAnimationListener(this));
		} else if ((this.shakePhase == 0) && this.readyToShake) {
			// The result is not ready yet, so a progress message is shown and a callback is stored
			// in the inherited callback field to continue later.
			showProgress(R.string.shake_not_ready);
			this.callback = new ShakeActivityCallback(this);
		}
	}

	/**
	 * Returns to the idle shake screen (shakeState 0). Any gallery fling still queued by startShake is
	 * removed so it cannot fire later.
	 */
	final void resetShakeState() {
		guideActive = false;
		// Passing true makes the city button visible again after startShake hid it.
		this.updateCityText(true);
		this.readyToShake = false;
		this.shaking = false;

		this.shakeState = 0;
		this.layoutGuide.setVisibility(View.GONE);
		this.layoutMain.setVisibility(View.VISIBLE);
		this.layoutBottom.setVisibility(View.VISIBLE);

		this.layoutShake.setVisibility(View.VISIBLE);
		if (AppState.city == null) {
			layoutCity.setVisibility(View.GONE);
		} else {
			layoutCity.setVisibility(View.VISIBLE);
		}
		updateNoticeBar();
		btnCity.setVisibility(View.VISIBLE);
		imgHint.setVisibility(View.VISIBLE);
		// Clearing the animations drops the fill-after transforms left by the shake animations, so
		// the images return to their layout positions.
		imgLeftHalf.setAnimation(null);
		imgTopHalf.setAnimation(null);
		imgBottomHalf.setAnimation(null);
		handler.removeCallbacks(galleryFlingRunnable);
	}

	static void clearCityDialog(ShakeMovieActivity activity) {
		activity.cityDialog = null;
	}

	@Override
	public final void onLoggedIn() {
		// Bookmarked cinemas are dropped before the user screen opens. Request code 0 differs from
		// cityRequestCode, so onActivityResult ignores its result.
		if (MovieApi.bookmarkedCinemas != null) {
			MovieApi.bookmarkedCinemas.clear();
			MovieApi.bookmarkedCinemas = null;
		}
		startActivityForResult(new Intent(this, UserInfo0MainActivity.class), 0);
	}

	public void clickBtnAddr(View btn) {
		if (currentShow != null)
			Navigator
					.openRoutePlan(this, currentShow.cinema.latitude, currentShow.cinema.longitude,
							0, currentShow.cinema.name);
	}

	@Override
	public void clickBtnBack(View btn) {
		this.resetShakeState();
	}

	public void clickBtnBuy(View btn) {
		// Opens with no cinema or movie, only the selected date.
		Navigator.openTaoPiao(this, null, null,
				selectedDate, 0, 0);
	}

	public void clickBtnCinema(View btn) {
		// Reads currentShow without a null check, so it relies on a show having been fetched.
		Intent intent = new Intent(this, CinemaInfoActivity.class);
		intent.putExtra("cinemaId", this.currentShow.cinema.id);
		startActivity(intent);
	}

	public void clickBtnCloseGuide(View btn) {
		// The guide is marked as seen in preferences only when an overlay was actually removed;
		// guideActive is cleared either way.
		int guideIndex = findGuideView();
		if (guideIndex >= 0) {
			layoutGuide.removeViewAt(guideIndex);
			guideShown = false;
			AppPreferences.markGuideShown();
		}
		guideActive = false;
	}

	public void clickBtnDate(View btn) {
		// Each date tab's tag holds its index as a string. A manual pick passes autoAdvance false,
		// so an empty day stays selected.
		int day = Integer.parseInt(btn.getTag().toString());
		selectDate(day);
		updateDateList(false);
	}

	public void clickBtnMe(View btn) {
		// A logged-in user goes straight to the user screen; otherwise a list dialog of login
		// options is shown.
		if (AppState.currentUser.ready) {
			onLoggedIn();
		} else {
			String[] items = { "\u672c\u673a\u95ea\u5165", "\u767b\u3000\u5f55", "\u624b\u673a\u53f7\u6ce8\u518c" };
			currentDialog = ListDialog.show(this,
					"\u8bf7\u9009\u62e9\u767b\u5f55\u65b9\u5f0f", items, new LoginOptionListener(this));
		}
	}

	public void clickBtnMore(View btn) {
		Intent intent = new Intent(this, MoreActivity.class);
		startActivity(intent);
	}

	public void clickBtnMovie(View btn) {
		Intent intent = new Intent(this, MovieInfoAcivity.class);
		// Like clickBtnCinema, this requires currentShow to be non-null.
		intent.putExtra("mid", this.currentShow.movie.id);
		startActivity(intent);
	}

	public void clickBtnMovieComment(View btn) {
		if (this.currentShow != null)
			Navigator.openComments(this, this.currentShow.movie.id);
	}

	public void clickBtnMovieDec(View btn) {
		if ((this.currentShow == null) || (this.currentShow.movie == null))
			return;
		// A description URL opens the intro screen; without one, the short description is shown in
		// a popup.
		if (this.currentShow.movie.descUrl != null) {
			Navigator.openMovieIntro(this,
					this.currentShow.movie.descUrl, this.currentShow.movie.cnName);
		} else {
			PopupOverlay.show(this, "\u5f71\u7247\u7b80\u4ecb", this.currentShow.movie.shortDesc,
					this.currentShow.movie.descUrl);
		}
	}

	public void clickBtnMovieIntroText(View btn) {
		if (this.currentShow != null) {
			Navigator.openMovieIntroText(this, this.currentShow.movie.shortDesc);
		}
	}

	public void clickBtnMoviePoster(View btn) {
		Intent intent = new Intent(this, MovieInfoAcivity.class);
		intent.putExtra("mid", this.currentShow.movie.id);
		startActivity(intent);
	}

	public void clickBtnMovieStage(View btn) {
		if (this.currentShow != null)
			Navigator.openPoster(this, this.currentShow.movie.id, this.currentShow.movie.cnName);
	}

	public void clickBtnMovies(View btn) {
		Navigator.openHotMovies(this);
	}

	public void clickBtnNearCinema(View btn) {
		Navigator.openNearCinemas(this);
	}

	public void clickBtnNotice(View btn) {
		if (AppState.currentUser.hasTask()) {
			Navigator.openMission(this);
		}
	}

	public void clickBtnPopbox(View btn) {
		// The button starts a shake only from the idle screen, while clickBtnYao relies on
		// startShake's own guards.
		if (shakeState == 0) {
			startShake();
		}
	}

	public void clickBtnSelectLocatonMode(View btn) {
		String[] items = { "\u5237\u65b0\u5b9a\u4f4d", "\u5207\u6362\u57ce\u5e02" };
		currentDialog = ListDialog.show(this,
				"\u8bf7\u9009\u62e9\u5b9a\u4f4d\u65b9\u5f0f", items, new LogonChoiceListener(this));
	}

	public void clickBtnTaopiao(View btn) {
		if (this.currentShow != null) {
			// The last argument is the ticket tag set by updateDateList, -1 or 0.
			Navigator.openTaoPiao(this,
					this.currentShow.cinema.id, this.currentShow.movie.id, selectedDate, -1,
					Integer.parseInt(this.btnTicket.getTag().toString()));
		}
	}

	public void clickBtnTel(View btn) {
		// Only the movie is checked before the cinema's phone number is read.
		if ((this.currentShow == null) || (this.currentShow.movie == null))
			return;
		currentDialog = Navigator
				.showLinksDialog(this, this.currentShow.cinema.tel);
	}

	public void clickBtnYao(View btn) {
		startShake();
	}

	public final void prefetchShows() {
		// The prefetch task handle is kept in prefetchTask.
		prefetchTask = (RetryTask) (new RetryTask(this, (byte) 0))
				.execute(new Void[0]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// cityRequestCode is the city picker. The picked city is compared with
		// the located city name to choose online or offline mode.
		if ((requestCode == cityRequestCode) && (resultCode == RESULT_OK)) {
			layoutCity.setVisibility(View.VISIBLE);
			String city = data.getStringExtra("city");
			// The located city name decides inside selectCity whether location following stays on.
			selectCity(city, AppState.getCityName(), true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setContentView(R.layout.layout_main);
		initTitleBar();

		// 显示当前版本号
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		tvVersion.setText(String.format("V%s", AppUtils.getVersionName(this)));

		this.shakeDetector = new ShakeDetector(this);
		this.shakeDetector.setListener(new ThrottledRefreshListener(this));
		// Soundpool sample ids are kept in soundIds under key 0, which playShakeSound uses. STREAM_MUSIC
		// is the one whose volume playShakeSound reads.
		this.soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		this.soundIds = new HashMap<Integer, Integer>();

		// SoundPool.load returns a sample id at once but loads in the background, so a play before
		// loading finishes may be silent.
		this.soundIds.put(Integer.valueOf(0), Integer.valueOf(this.soundPool.load(this, R.raw.ydyy, 0)));
		// Whether the guide overlay should be shown on the first result.
		this.guideShown = AppPreferences.shouldShowGuide();
		this.selectedDate = 0;

		// 引导层
		this.layoutGuide = (RelativeLayout) findViewById(R.id.layestGuile);
		this.layoutGuide.setVisibility(View.GONE);
		this.scrollView = (ScrollView) findViewById(R.id.movieScrollView);

		this.posterView = (RemoteImageView) findViewById(R.id.imgPoster);
		this.posterView.setDefaultImageResId(Integer
				.valueOf(R.drawable.bg_placeholder));
		this.tvMovieTitle = (TextView) findViewById(R.id.tvMovieName);
		this.tvScore = (TextView) findViewById(R.id.tvRating);
		this.tvStage = (TextView) findViewById(R.id.tvStage);
		this.tvGenres = (TextView) findViewById(R.id.tvGenres);
		this.tvCast = (TextView) findViewById(R.id.tvCast);
		this.tvDirector = (TextView) findViewById(R.id.tvDirector);
		this.tvCountry = (TextView) findViewById(R.id.tvCountry);
		this.tvRuntime = (TextView) findViewById(R.id.tvRunTime);

		this.tvCinemaName = (TextView) findViewById(R.id.tvCinemaName);
		this.tvCinemaAddress = (TextView) findViewById(R.id.tvCinemaAddress);
		this.layoutPhone = (LinearLayout) findViewById(R.id.layoutBtnTel);
		this.tvPhone = (TextView) findViewById(R.id.tvTel);
		this.tvDistance = (TextView) findViewById(R.id.tvDistance);

		layoutDateTabs = (LinearLayout) findViewById(R.id.selectedDateLayout);
		btnTicket = (ImageButton) findViewById(R.id.btnTicket);
		layoutDateIndicator = (LinearLayout) findViewById(R.id.dateIndicatorFrame);
		flipper = (MyViewFlipper) findViewById(R.id.pager);
		gridView = ((MultiGridView) findViewById(R.id.viewPagerGridView));
		gridAdapter = (new ScheduleAdapter(this, 5, true));
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(scheduleItemClickListener);

		this.cityLoaded = false;
		this.movieLoaded = false;

		this.layoutMain = (RelativeLayout) findViewById(R.id.layoutMain);
		this.layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
		this.layoutBottom.setVisibility(View.VISIBLE);

		this.layoutNotice = (LinearLayout) findViewById(R.id.mainDrop);
		this.tvNotice = (TextView) findViewById(R.id.text_right_mission);
		this.ivLogo = (ImageView) findViewById(R.id.ivIcon);

		this.layoutCity = (LinearLayout) findViewById(R.id.city_panel);
		this.btnCity = (Button) findViewById(R.id.title_main);

		this.imgLeftHalf = (ImageView) findViewById(R.id.yao1_animation);
		this.imgTopHalf = (ImageView) findViewById(R.id.img_yao2);
		this.imgBottomHalf = (ImageView) findViewById(R.id.img_yao3);
		this.imgHint = (ImageView) findViewById(R.id.imgHint);
		this.layoutShake = (RelativeLayout) findViewById(R.id.layestPopBox);
		this.gallery = (Gallery) findViewById(R.id.gallery_yao);
		this.galleryAdapter = new GalleryAdapter(this);
		this.gallery.setAdapter(this.galleryAdapter);
		// Starts the gallery at position 5, which galleryFlingRunnable later moves from during a
		// shake.
		this.gallery.setSelection(5);

		this.ivLogo.setOnLongClickListener(logoLongClickListener);

		// The icon animation starts one second after creation.
		imgLeftHalf.postDelayed(iconAnimationRunnable, 1000L);

		// The city panel is shown immediately when both a location and a city are already known.
		if ((AppState.fallbackLocation != null) && (AppState.city != null))
			layoutCity.setVisibility(View.VISIBLE);

		// Startup order: load the price table if needed, prefetch shows, check the city, then
		// check for a newer version.
		loadCinemaData();
		prefetchShows();
		checkCityAvailability();
		Navigator.checkLatestVersion(this, versionCheckListener);
		// The CacheLogon extra starts a SaveTask whose result goes to UserInfoCallback.
		if (intent.getBooleanExtra("CacheLogon", false))
			new SaveTask(new UserInfoCallback(this)).execute(new String[0]);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Id 0 is the no-network dialog with a settings button and an exit button; id 1 is a
		// server-error notice. Other ids return null.
		AlertDialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (id == 0)
		{
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setTitle("\u7f51\u7edc\u4e0d\u53ef\u7528");
			builder.setMessage("\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
			builder.setPositiveButton("\u68c0\u67e5", new SettingsOpenClickListener(this));
			builder.setNegativeButton("\u9000\u51fa", new CancelFinishListener(this));
			dialog = builder.show();
		} else
		if (id == 1)
		{
			builder.setMessage("\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002");
			builder.setNegativeButton("\u786e\u5b9a", null);
			dialog = builder.show();
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// The shake task is cancelled only while it is still unfinished, and the SoundPool is
		// released, so no sound can play after this.
		AppState.clearLastLocation();
		if ((this.shakeTask != null)
				&& (this.shakeTask.getStatus() != AsyncTask.Status.FINISHED))
			this.shakeTask.cancel(true);
		this.hideProgress();
		PopupOverlay.dismiss();
		this.soundPool.release();
		this.releaseResources();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change only the shake sound's stream, one step clamped to 0..maxVolume, e.g.
		// 3 of 15 goes down to 2/15. handled stays false for them, so the method returns false.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			this.currentVolume = Math.max(0.0f, this.currentVolume - 1.0f);
			this.soundPool.setVolume(this.streamId, this.currentVolume / this.maxVolume,
					this.currentVolume / this.maxVolume);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			this.currentVolume = Math.min(this.maxVolume,
					this.currentVolume + 1.0f);
			this.soundPool.setVolume(this.streamId, this.currentVolume / this.maxVolume,
					this.currentVolume / this.maxVolume);
		}
		else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In the result state, Back returns to the idle screen unless a shake is running; the
			// key is consumed either way.
			if (this.shakeState == 1) {
				if (!this.shaking)
					resetShakeState();
				return handled;
			}
			// On the idle screen, Back asks for confirmation before finishing.
			if (this.shakeState == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setPositiveButton("\u9000\u51fa", new FinishOnClickListener(this));
				builder.setNegativeButton("\u53d6\u6d88", null);
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setMessage("\u60a8\u786e\u5b9a\u9000\u51fa\u7535\u5f71\u6447\u6447\u5417\uff1f");
				this.currentDialog = builder.show();
				return handled;
			}
		}
		handled = super.onKeyUp(keyCode, event);
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		PopupOverlay.dismiss();
		// A new intent dismisses popups and returns to the idle screen if a result is showing.
		if (this.shakeState != 0)
			resetShakeState();
	}

	@Override
	protected void onPause() {
		// Each listener started in onResume is stopped here. cityDialogShown is also set, so the
		// mismatch prompt cannot appear after the first pause.
		StatReporter.removeListener(this.statListener);
		LocationHelper.getInstance(getApplicationContext()).stopLocation(locationListener);
		this.shakeDetector.stop();
		this.soundPool.stop(this.streamId);
		this.cityDialogShown = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Pending stats are flushed once the listener is registered, then location, the shake
		// detector, the city text and the notice bar are refreshed.
		StatReporter.addListener(this.statListener);
		StatReporter.flushPending();
		LocationHelper.getInstance(getApplicationContext()).startLocation(locationListener);
		this.shakeDetector.start();
		AppState.checkWapProxy();
		updateCityText(true);
		updateNoticeBar();
		super.onResume();
	}
}
