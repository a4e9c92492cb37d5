/*
 * Shows one cinema, named by the "cinemaId" extra, with a gallery of its movies, its details, a
 * row of day tabs and a showtime grid for the selected movie and day. Data is read from static
 * MovieApi caches (cinemaCache, schedules, priceTable, bookmarkedCinemas). When a schedule is not
 * cached, loadSchedule asks ResultHub to resolve it and shows a loading pane. loadListener is
 * registered with the hub in onCreate and removed in onDestroy. onCreate fills the views from the
 * cache, then starts CinemaLoadTask; bookmarking runs through FavoriteTask.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.ImageAdapter;
import com.ht.ShakeMovie.adapter.ScheduleAdapter;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.city.DistanceCalculator;
import com.ht.ShakeMovie.city.ResultHub;
import com.ht.ShakeMovie.city.ResultListener;
import com.ht.ShakeMovie.city.PriceLabel;
import com.ht.ShakeMovie.model.Cinema;
import com.ht.ShakeMovie.model.Group;
import com.ht.ShakeMovie.model.MovieInfo;
import com.ht.ShakeMovie.model.Section;
import com.ht.ShakeMovie.popup.PopupOverlay;

import java.util.ArrayList;

import will.util.DateUtils;
import will.widget.MultiGridView;
import will.widget.MyViewFlipper;
import will.widget.SlideAnimation;

public class CinemaInfoActivity extends BaseActivity {

    /**
     * Bookmark state drawn by favButton; refreshDetails sets it from MovieApi.bookmarkedCinemas
     * when that set is loaded.
     */
    boolean favorite;
    /**
     * Day offset from today, also used as the tab index; loadSchedule only advances it while it is
     * below 3.
     */
    int selectedDay;

    /**
     * Position in movieList read by refreshTicketInfo; it must lie inside movieList.
     */
    int selectedMovieIndex;
    MovieInfo selectedMovie;
    ArrayList movieList;
    String cinemaId;
    Cinema cinema;
    ArrayList movieIds;
    private CinemaLoadTask loadTask;
    private FavoriteTask favTask;
    private AnimationSet indicatorAnimation;
    private TextView emptyView;

    private ImageAdapter posterAdapter;

    private TextView titleView;
    TextView movieNameView;
    TextView scoreView;
    TextView movieTypeView;
    TextView priceView;

    private TextView nameView;
    private TextView distanceView;
    private TextView hoursView;
    private TextView telView;
    private TextView busView;
    private TextView parkingView;

    private MyViewFlipper scheduleFlipper;
    private Gallery gallery;
    private MultiGridView movieGrid;
    private ScheduleAdapter movieGridAdapter;

    private LinearLayout galleryLayout;
    private LinearLayout infoLayout;
    private LinearLayout busContainer;
    private LinearLayout telContainer;
    private LinearLayout parkingContainer;
    private LinearLayout dateTabs;
    private LinearLayout dateIndicator;

    private ImageButton favButton;

    ImageButton ticketButton;

    final void updateFavButton() {
        this.favButton.setBackgroundResource(
                this.favorite ? R.drawable.icon_fav_on : R.drawable.icon_fav);
    }

    /**
     * When skipEmptyDays is true and the selected day has no showtimes, moves on to later days. Flipper child
     * 2 shows while the schedule is resolved, 0 when the day is empty, 1 for the grid.
     */
    private void loadSchedule(boolean skipEmptyDays) {
        emptyView.setVisibility(View.GONE);
        ticketButton.setEnabled(false);
        // Tag 0 is the default; clickBtnTaopiao parses this tag and passes it to
        // Navigator.openTaoPiao.
        ticketButton.setTag(0);

        // With no selected movie, the button stays disabled and the flipper keeps its current
        // child.
        if (this.selectedMovie == null) {
            return;
        }

        // Cache key is the cinema id directly followed by the movie id, e.g. "12" and "345" give
        // "12345".
        String key = String.format("%s%s", cinemaId, this.selectedMovie.id);
        if (MovieApi.schedules == null || !MovieApi.schedules.containsKey(key)) {
            scheduleFlipper.setDisplayedChild(2);
            // Only requests the data; the grid fills when loadSchedule runs again after the
            // schedule is cached.
            ResultHub.resolve(cinemaId, this.selectedMovie.id);
            return;
        }

        // 根据排期设置购票按钮
        Section section = (Section) MovieApi.schedules.get(key);

        // No groups gives tag -1 with the button enabled; one group gives tag 0, enabled; more
        // groups enable it only if hasEnabledSection() is true.
        if (section.sections.size() == 0) {
            this.ticketButton.setTag(-1);
            this.ticketButton.setEnabled(true);
        } else if (section.sections.size() == 1) {
            this.ticketButton.setTag(0);
            this.ticketButton.setEnabled(true);
        } else {
            if (section.hasEnabledSection()) {
                this.ticketButton.setTag(0);
                this.ticketButton.setEnabled(true);
            } else {
                this.ticketButton.setTag(0);
                this.ticketButton.setEnabled(false);
            }
        }

        // (2).排期信息栏
        String dateKey = DateUtils.formatDate(this.selectedDay, "yyyyMMdd");
        // Starts on the empty pane and switches to the grid only if a group's name equals the
        // selected day formatted as yyyyMMdd.
        this.scheduleFlipper.setDisplayedChild(0);

        for (Group group : (ArrayList<Group>) section.sections) {
            if (group.name.equals(dateKey)) {
                this.scheduleFlipper.setDisplayedChild(1);
                // The expiry filter is set to the day before the items are handed over.
                this.movieGridAdapter.setFilterExpired(selectedDay);
                this.movieGridAdapter.setItems(group.entries);
                break;
            }
        }
        // Recurses one day at a time while the pane stays empty, stopping at day 3; selectDay
        // moves selectedDay first, so each call checks the next day. With days 0 and 1 empty and
        // day 2 filled, the grid ends on day 2.
        if (skipEmptyDays && this.scheduleFlipper.getDisplayedChild() == 0 && this.selectedDay < 3) {
            this.selectDay(this.selectedDay + 1);
            loadSchedule(true);
        }
    }

    /**
     * Same as loadSchedule(true): jumps forward past empty days.
     */
    void reloadSchedule() {
        loadSchedule(true);
    }

    /**
     * Relabels every tab, colours the chosen one, and slides the indicator from the old slot to
     * the new one.
     */
    final void selectDay(int day) {
        int normalColor = getResources().getColor(R.color.pink_bg);
        int selectedColor = getResources().getColor(R.color.gray_text2);

        for (int i = 0; i < this.dateTabs.getChildCount(); i++) {
            Button button = (Button) this.dateTabs.getChildAt(i);
            button.setText(DateUtils.getDayLabel(i));
            button.setTextColor(day == i ? selectedColor : normalColor);
        }

        if (this.selectedDay != day) {
            // Each slot is the indicator width divided by the tab count, e.g. 400 px over 4 tabs
            // gives 100, so a move from day 1 to day 3 animates from 100 to 300.
            int width = this.dateIndicator.getWidth() / this.dateTabs.getChildCount();
            SlideAnimation animation = new SlideAnimation(
                    this.dateIndicator, width * this.selectedDay, width * day);
            animation.setDuration(100L);
            animation.setFillAfter(true);
            this.dateIndicator.startAnimation(animation);
            // Assigned after the animation, which needs the old value as its start; an unchanged
            // day skips both.
            this.selectedDay = day;
        }
    }

    void resetDay() {
        selectDay(0);
    }

    final void refreshDetails() {
        // The gallery and info panels are shown only when movieList has entries.
        if (this.movieList != null && this.movieList.size() > 0) {
            this.posterAdapter.setItems(this.movieList);
            this.galleryLayout.setVisibility(View.VISIBLE);
            this.infoLayout.setVisibility(View.VISIBLE);
        } else {
            this.galleryLayout.setVisibility(View.GONE);
            this.infoLayout.setVisibility(View.GONE);
        }

        // The cinema can be missing from cinemaCache when onCreate runs; in that case the details
        // stay empty.
        if (cinema == null) {
            return;
        }

        this.titleView.setText(this.cinema.name);
        this.nameView.setText(this.cinema.name);

        if (this.cinema.latitude != null && this.cinema.longitude != null) {
            // Recomputed on each call from the current location; parseDouble throws if a stored
            // coordinate is not numeric.
            this.cinema.distance = DistanceCalculator.distanceBetweenCoords(
                    AppState.getLocation().getLatitude(),
                    AppState.getLocation().getLongitude(),
                    Double.parseDouble(this.cinema.latitude),
                    Double.parseDouble(this.cinema.longitude));
        } else {
            // -1 marks an unknown distance, shown as "-公里".
            this.cinema.distance = -1;
        }
        this.distanceView.setText(this.cinema.distance < 0 ? "-公里" : DistanceCalculator.formatDistance(this.cinema.distance));
        this.hoursView.setText(String.format("%s", this.cinema.desc));

        if (this.cinema.tel != null && !"".equals(this.cinema.tel)) {
            this.telContainer.setVisibility(View.VISIBLE);
            this.telView.setText(String.format("%s", this.cinema.tel));
        } else {
            this.telContainer.setVisibility(View.GONE);
        }

        // Traffic and parking rows are also hidden when the value is the literal text "null".
        if (this.cinema.traffic != null && !"".equals(this.cinema.traffic) && !"null".equals(cinema.traffic)) {
            this.busContainer.setVisibility(View.VISIBLE);
            this.busView.setText(String.format("%s", this.cinema.traffic));
        } else {
            this.busContainer.setVisibility(View.GONE);
        }

        if (this.cinema.parkInfo != null && !"".equals(this.cinema.parkInfo) && !"null".equals(this.cinema.parkInfo)) {
            this.parkingContainer.setVisibility(View.VISIBLE);
            this.parkingView.setText(this.cinema.parkInfo);
        } else {
            this.parkingContainer.setVisibility(View.GONE);
        }

        // 判断是否收藏
        if (MovieApi.bookmarkedCinemas != null) {
            // Left unchanged while the bookmark set is not loaded.
            this.favorite = MovieApi.bookmarkedCinemas.contains(cinema.id);
            updateFavButton();
        }
    }

    private void cancelLoadTask() {
        if (this.loadTask != null) {
            // Only a task that has not finished is cancelled, with interruption allowed; the
            // progress dialog is hidden either way.
            if (this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.loadTask.cancel(true);
            }
        }
        hideProgress();
    }

    void refreshTicketInfo() {
        if (this.movieList != null) {
            // get throws if selectedMovieIndex is outside movieList.
            MovieInfo movie = (MovieInfo) this.movieList.get(this.selectedMovieIndex);
            if (movie != null && MovieApi.priceTable != null) {
                // The price is looked up by movie id and cinema id together; without a price table
                // the label is hidden.
                PriceLabel.setPrice(this, this.priceView, MovieApi.priceTable.getComposite(movie.id, this.cinemaId));
            } else {
                this.priceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created with the activity, so the same instance is added to and removed from ResultHub.
     */
    private ResultListener loadListener = new CinemaRefreshListener(this);

    private AdapterView.OnItemClickListener gridClickListener = new ShowtimeClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.cinemaId = this.getIntent().getStringExtra("cinemaId");
        if (this.cinemaId == null) {
            // Without a cinema id there is nothing to show, so the activity closes before any
            // layout is set.
            this.finish();
            return;
        }

        setContentView(R.layout.activity_cinema_info);
        initTitleBar();

        cinema = (Cinema) MovieApi.cinemaCache.get(this.cinemaId);

        this.galleryLayout = (LinearLayout) this.findViewById(R.id.content_gallery_container);
        this.infoLayout = (LinearLayout) this.findViewById(R.id.content_info_container);

        // (1).title
        this.favButton = (ImageButton) this.findViewById(R.id.button_fav);
        this.titleView = (TextView) this.findViewById(R.id.page_title);

        // (2).时间
        this.gallery = (Gallery) this.findViewById(R.id.gallery);
        this.movieNameView = (TextView) this.findViewById(R.id.cinema_address_text);
        this.scoreView = (TextView) this.findViewById(R.id.time_text);
        this.priceView = (TextView) this.findViewById(R.id.route_text);
        this.movieTypeView = (TextView) this.findViewById(R.id.stage_text);

        // (3).基本信息
        this.nameView = (TextView) this.findViewById(R.id.cinema_name);
        this.distanceView = (TextView) this.findViewById(R.id.distance);
        this.hoursView = (TextView) this.findViewById(R.id.cinema_openning_hour);
        this.telView = (TextView) this.findViewById(R.id.cinema_tel);
        this.telContainer = (LinearLayout) this.findViewById(R.id.tel_container);

        // (5). 公交、停车
        this.busContainer = (LinearLayout) this.findViewById(R.id.bus_container);
        this.busView = (TextView) this.findViewById(R.id.bus);
        this.parkingContainer = (LinearLayout) this.findViewById(R.id.parking_container);
        this.parkingView = (TextView) this.findViewById(R.id.parking);

        // (6). 当前排期
        this.emptyView = (TextView) this.findViewById(R.id.todo_msg);
        this.scheduleFlipper = (MyViewFlipper) this.findViewById(R.id.movie_schedule_flipper);
        this.movieGrid = (MultiGridView) this.findViewById(R.id.movie_schedule_grid);
        this.movieGridAdapter = new ScheduleAdapter(this, 5, true);
        this.movieGrid.setAdapter(this.movieGridAdapter);
        this.movieGrid.setOnItemClickListener(gridClickListener);

        this.dateTabs = (LinearLayout) this.findViewById(R.id.day_tabs);
        this.dateIndicator = (LinearLayout) this.findViewById(R.id.date_indicator);
        this.ticketButton = (ImageButton) this.findViewById(R.id.button_buy_tickets);
        // Stays disabled until loadSchedule finds bookable showtimes.
        this.ticketButton.setEnabled(false);

        this.posterAdapter = new ImageAdapter(this);
        this.gallery.setAdapter(this.posterAdapter);

        // add listener
        ResultHub.addListener(this.loadListener);

        // add actions
        this.gallery.setOnItemClickListener(new MovieOpenListener(this));
        this.gallery.setOnItemSelectedListener(new CinemaSelectionListener(this));


        // Shows whatever the cache already holds; on first creation loadTask is null, so
        // cancelLoadTask only hides the progress dialog.
        refreshDetails();
        cancelLoadTask();
        this.loadTask = (CinemaLoadTask) new CinemaLoadTask(this, (byte) 0).execute();
    }

    //显示影片信息
    public void clickBtnMovies(View view) {
        Navigator.openHotMovies(this);
    }

    //影院列表
    public void clickBtnNearCinema(View view) {
        Navigator.openNearCinemas(this);
    }

    //选择日期
    public void clickBtnDate(View view) {
        // Day tabs carry their index in their tag; a tap shows exactly that day, without skipping
        // empty days.
        selectDay(Integer.parseInt(view.getTag().toString()));
        loadSchedule(false);
    }

    //影片简介
    public void clickBtnMovieDec(View view) {
        if (selectedMovie != null) {
            // A description URL opens the intro page; otherwise a popup shows the short
            // description.
            if (selectedMovie.descUrl != null) {
                Navigator.openMovieIntro(this, selectedMovie.descUrl,
                        selectedMovie.cnName);
            } else {
                PopupOverlay.show(this, "影片简介", selectedMovie.shortDesc, selectedMovie.descUrl);
            }
        }
    }

    public void clickBtnMovieIntroText(View view) {
        if (selectedMovie != null) {
            Navigator.openMovieIntroText(this, selectedMovie.shortDesc);
        }
    }

    //电影院收藏
    public void clickBtnFav(View view) {
        if (this.cinema != null) {
            // FavoriteTask receives the wanted value and sets favorite once the server agrees.
            boolean addBookmark = !this.favorite;
            // An unfinished earlier toggle is cancelled before a new one starts.
            if (this.favTask != null
                    && this.favTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.favTask.cancel(true);
            }

            favTask = (FavoriteTask) new FavoriteTask(this, addBookmark).execute();
        }
    }

    //电影影评
    public void clickBtnMovieComment(View view) {
        if (selectedMovie != null) {
            Navigator.openComments(this, selectedMovie.id);
        }
    }

    //电影海报
    public void clickBtnMovieStage(View view) {
        if (this.selectedMovie != null) {
            Navigator.openPoster(this, selectedMovie.id, selectedMovie.cnName);
        }
    }

    //电影淘票
    public void clickBtnTaopiao(View view) {
        if (selectedMovie != null) {
            // The final argument is the tag loadSchedule set on the ticket button, -1 or 0.
            Navigator.openTaoPiao(this, cinemaId, selectedMovie.id,
                    selectedDay, -1, Integer.parseInt(ticketButton
                    .getTag().toString()));
        }
    }

    //电影院电话
    public void clickBtnTel(View view) {
        if (this.cinema != null) {
            Navigator.showLinksDialog(this, this.cinema.tel);
        }
    }

    public void clickBtnAddr(View view) {
        if (this.cinema != null && this.cinema.latitude != null && this.cinema.longitude != null) {
            // Opens route planning to the cinema's coordinates with mode 0; clickBtnAddrBus passes
            // 2 instead.
            Navigator.openRoutePlan(this, this.cinema.latitude, this.cinema.longitude,
                    0, this.cinema.name);
        }
    }

    public void clickBtnAddrBus(View view) {
        if (this.cinema != null && this.cinema.latitude != null && this.cinema.longitude != null) {
            Navigator.openRoutePlan(this, this.cinema.latitude, this.cinema.longitude,
                    2, this.cinema.name);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is dropped first, so hub results no longer reach this activity while it is
        // torn down.
        ResultHub.removeListener(this.loadListener);
        cancelLoadTask();
        PopupOverlay.dismiss();
        releaseResources();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (this.indicatorAnimation != null) {
            this.indicatorAnimation.setFillAfter(false);
        }
        super.onPause();
    }
}
