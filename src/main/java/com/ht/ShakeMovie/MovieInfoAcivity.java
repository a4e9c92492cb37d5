/*
 * Shows one movie's details and, in a panel that slides over them, the cinemas showing it. The id
 * comes from the 'mid' extra, details are first taken from MovieApi.movieCache and bound by
 * bindMovie, and startLoading restarts MovieLoadTask. expandList and collapseList move the panel
 * with a vertical animation guarded by the animating flag, and updatePanelLayout fixes its final
 * margin. onNewIntent reuses the activity for another movie by clearing loaded cinema data and
 * repeating the bind and load.
 */
package com.ht.ShakeMovie;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.ExpandableTicketAdapter;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.city.MovieGrouper;
import com.ht.ShakeMovie.model.Cinema;
import com.ht.ShakeMovie.model.MovieInfo;
import com.ht.ShakeMovie.popup.PopupOverlay;

import java.text.DecimalFormat;
import java.util.ArrayList;

import will.widget.RemoteImageView;
import will.widget.VerticalSlideAnimation;
import will.widget.pinnedHeader.PinnedHeaderListView;
import will.widget.pinnedHeader.ScrollListener;

public class MovieInfoAcivity extends BaseActivity {

    /**
     * Set while a panel slide runs, so a second expand or collapse is ignored until resetAnimating
     * clears it.
     */
    boolean animating = false;
    boolean listAtTop = false;
    private boolean fromNotification;
    ExpandableTicketAdapter listAdapter;
    private MovieLoadTask loadMovieTask;
    boolean cinemaIdsLoaded;
    LinearLayout detailLayout;
    TextView emptyText;
    PinnedHeaderListView cinemaListView;
    LinearLayout slidePanel;

    boolean panelExpanded = false;
    /**
     * Stays 0 until the first expandList reads the panel's top offset, then keeps that value.
     */
    int panelHeight;
    float touchStartY;
    MovieInfo movie;
    
    private TextView ratingText;
    private TextView releaseText;
    private TextView genreText;
    private TextView areaText;
    private TextView durationText;
    private TextView castText;
    String movieId;
    private RemoteImageView posterImage;
    private TextView titleText;

    String[] regionNames;
    private LinearLayout headerLayout;

    ArrayList cinemaIds;
    ArrayList cinemas;

    private ScrollListener headerListener = new SectionToggleListener(this);
    private View.OnTouchListener touchListener = new SwipeTouchListener(this);
    ArrayList groupedCinemas = new ArrayList();

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * With no cached movie the header fields keep their current text, and only the cinema panel is
     * updated.
     */
    final void bindMovie() {
        if (movie != null) {
            posterImage.setDefaultImageResId(R.drawable.default_list_icon_big);
            posterImage.loadImage(MovieApi.buildImageUrl(movie, 0));
            titleText.setText(movie.cnName);
            // rank is divided by 10 and shown with one decimal, so '85' becomes '8.5'; a
            // non-numeric rank throws NumberFormatException.
            ratingText.setText(new DecimalFormat("0.0").format(Double.parseDouble(movie.rank) / 10.0D));

            StringBuffer buf = new StringBuffer();
            buf.append(movie.type);

            // The buffer is emptied after each use so the country is not appended after the type.
            if (buf.length() > 0) {
                genreText.setText(buf.toString());
                buf.delete(0, buf.length());
            }

            buf.append(movie.country);

            if (buf.length() > 0) {
                areaText.setText(buf.toString());
                buf.delete(0, buf.length());
            }

            releaseText.setText(movie.publicDate);
            // Duration is shown only when positive, so 118 gives '118 分钟'.
            if (movie.duration > 0) {
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(String.format("%d 分钟", new Object[] {movie.duration}));
            } else {
                durationText.setVisibility(View.GONE);
            }

            castText.setText(will.util.StringUtils.joinList(movie.actors, "  "));
        }

        // An empty or null group list hides the panel but leaves emptyText as it was.
        if (groupedCinemas != null && groupedCinemas.size() > 0) {
            emptyText.setVisibility(View.GONE);
            slidePanel.setVisibility(View.VISIBLE);
            listAdapter.setKeyedItems(groupedCinemas, movieId);
        } else {
            slidePanel.setVisibility(View.GONE);
        }
    }

    // Slides the ticket panel back from its raised position.
    void collapseList() {
        // Collapsing needs the list at its top as well. Expanding does not.
        if (panelExpanded && !animating && listAtTop) {
            // The details are made visible before the panel moves from -panelHeight back to 0, so
            // they are already showing as it returns.
            animating = true;
            detailLayout.setVisibility(View.VISIBLE);
            VerticalSlideAnimation animation = new VerticalSlideAnimation(slidePanel, -panelHeight, 0);
            slidePanel.startAnimation(animation);
            animation.setAnimationListener(new ControlsShowAnimationListener(this));
        }
    }

    // Slides the ticket panel up over the movie details.
    void expandList() {
        if (!panelExpanded && !animating) {
            animating = true;
            // The panel's top is read on first use only; a top of 320 px makes the slide run from
            // 0 to -320.
            if (panelHeight == 0) {
                panelHeight = slidePanel.getTop();
            }
            VerticalSlideAnimation animation = new VerticalSlideAnimation(slidePanel, 0, -panelHeight);
            slidePanel.startAnimation(animation);
            animation.setAnimationListener(new ControlsHideAnimationListener(this));
        }
    }

    /**
     * Fills regionNames, which clickBtnQuyu offers as the area choices. Every element of
     * groupedCinemas must be a Cinema, or the loop throws ClassCastException.
     */
    void buildRegionNames() {
        // Every entry in groupedCinemas is cast to Cinema. After grouping, each cinema's group fields are
        // cleared and groupIndex is set to 0.
        regionNames = MovieGrouper.groupNearbyCinemas(groupedCinemas, cinemas, null, listAdapter);
        for (Cinema cinema : (ArrayList<Cinema>) groupedCinemas) {
            cinema.normalGroup = null;
            cinema.specialGroup = null;
            cinema.showCount = 0;
        }
    }

    void resetAnimating() {
        animating = false;
    }

    // Keeps the panel where the slide ended: raised after an expand, back at 0 after a collapse.
    static void updatePanelLayout(MovieInfoAcivity activity) {
        activity.resetAnimating();
        activity.slidePanel.clearAnimation();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.slidePanel.getLayoutParams();
        params.topMargin = activity.panelExpanded ? 0 : -activity.panelHeight;
        activity.slidePanel.setLayoutParams(params);
    }

    private void startLoading() {
        // Any earlier load is cancelled first, so only one MovieLoadTask is tracked at a time.
        cancelLoading();
        loadMovieTask = ((MovieLoadTask) new MovieLoadTask(this, (byte) 0).execute(new Void[0]));
    }

    private void cancelLoading() {
        // A finished task is left alone, and a running one is cancelled with interruption; the
        // progress indicator is hidden in either case.
        if (loadMovieTask != null && loadMovieTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadMovieTask.cancel(true);
        }
        hideProgress();
    }

    @Override
    public void clickBtnBack(View button) {
        // When opened from a notification, back goes to the home screen and finishes this one;
        // otherwise the base handling applies.
        if (fromNotification) {
            Navigator.openHomeTop(this);
            finish();
        } else {
            super.clickBtnBack(button);
        }
    }

    public void clickBtnMovieComment(View button) {
        if (movie != null) {
            Navigator.openComments(this, movie.id);
        }
    }

    public void clickBtnMovieDec(View button) {
        if (movie != null) {
            // A description URL opens the web intro; without one, the plain description is shown
            // in a popup.
            if (movie.descUrl != null) {
                Navigator.openMovieIntro(this, movie.descUrl, movie.cnName);
            } else {
                PopupOverlay.show(this, "影片简介", movie.desc, movie.descUrl);
            }
        }
    }

    public void clickBtnMovieIntroText(View button) {
        if (movie != null) {
            Navigator.openMovieIntroText(this, movie.desc);
        }
    }

    public void clickBtnMovieStage(View button) {
        if (movie != null) {
            Navigator.openPoster(this, movie.id, movie.cnName);
        }
    }

    /**
     * The cancel button has no listener and only dismisses the dialog.
     */
    public void clickBtnQuyu(View button) {
        (new AlertDialog.Builder(this).setTitle("区域").setItems(regionNames, new SectionSelectListener(this)))
                .setNegativeButton("取消", null).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        movieId = intent.getStringExtra("mid");
        // Without a movie id the activity finishes before any view is set up.
        if (movieId == null) {
            finish();
            return;
        }

        fromNotification = intent.getBooleanExtra("notification", false);
        setContentView(R.layout.activity_movie_info);
        initTitleBar();
        movie = (MovieInfo) MovieApi.movieCache.get(movieId);
        emptyText = (TextView) findViewById(R.id.main_state_text);
        headerLayout = (LinearLayout) findViewById(R.id.list_header);
        // listAdapter is created before bindMovie uses it. It is also the list's scroll listener
        // and receives headerListener, while touches on the list go to the swipe listener.
        listAdapter = new ExpandableTicketAdapter(this);
        detailLayout = (LinearLayout) findViewById(R.id.movie_detail_layout);
        slidePanel = (LinearLayout) findViewById(R.id.ticket_time_layout);
        cinemaListView = (PinnedHeaderListView) findViewById(R.id.ticket_list_content);
        listAdapter.setScrollListener(headerListener);
        cinemaListView.setOnTouchListener(touchListener);
        cinemaListView.setAdapter(listAdapter);
        cinemaListView.setOnScrollListener(listAdapter);
        cinemaListView.setOnItemClickListener(new MovieItemClickListener(this));

        posterImage = (RemoteImageView) findViewById(R.id.movie_sm_icon_image);
        posterImage.setDefaultImageResId(R.drawable.default_list_icon_big);
        titleText = (TextView) findViewById(R.id.movie_title_text);
        ratingText = (TextView) findViewById(R.id.movie_rating_text);
        genreText = (TextView) findViewById(R.id.movie_genre_text);
        areaText = (TextView) findViewById(R.id.movie_area_text);
        releaseText = (TextView) findViewById(R.id.movie_releases_text);
        durationText = (TextView) findViewById(R.id.movie_duration_text);
        castText = (TextView) findViewById(R.id.movie_cast_text);

        // The cached movie, possibly null, is shown at once, and then the fresh load starts.
        bindMovie();
        startLoading();
    }

    @Override
    protected void onDestroy() {
        // Loading is cancelled and the popup dismissed before releaseResources and the base
        // onDestroy.
        cancelLoading();
        PopupOverlay.dismiss();
        releaseResources();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up: it always finishes and consumes the event, opening home first
        // when launched from a notification.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromNotification) {
                Navigator.openHomeTop(this);
            }

            finish();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            movieId = intent.getStringExtra("mid");
            if (movieId == null) {
                finish();
                return;
            }

            fromNotification = intent.getBooleanExtra("notification", false);
            movie = (MovieInfo) MovieApi.movieCache.get(movieId);
            // Cinema ids and cinemas from the previous movie are dropped so the new load starts
            // fresh; any exception here is swallowed and the intent ignored.
            cinemaIdsLoaded = false;
            cinemaIds = null;
            cinemas = null;
            bindMovie();
            startLoading();
        } catch (Exception e) {
            return;
        }
    }
}
