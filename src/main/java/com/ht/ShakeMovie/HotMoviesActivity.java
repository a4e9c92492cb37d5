/*
 * Shows hot movies in two modes switched by modeFlipper: child 0 is a poster pager and child 1 a
 * list, with the list shown first. HotMovieLoadTask starts in onCreate, and cancelLoadTask stops
 * it in onDestroy. refreshTicketInfo writes a styled price into each poster view and refreshes
 * both adapters; it expects posterViews to hold one view per entry of movies, in the same order.
 * On low memory the shared image cache is cleared.
 */
package com.ht.ShakeMovie;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.ShakeMovie.adapter.HotMovieListAdapter;
import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.city.PriceLabel;
import com.ht.ShakeMovie.model.MovieInfo;

import java.util.ArrayList;

import will.widget.MyViewFlipper;

public class HotMoviesActivity extends BaseActivity {
    private ViewPager posterPager;
    PagerAdapter posterAdapter = new HotMoviePagerAdapter(this);
    ArrayList posterViews;
    ArrayList movies;
    MyViewFlipper listFlipper;
    MyViewFlipper viewFlipper;
    private MyViewFlipper modeFlipper;
    HotMovieListAdapter movieListAdapter;
    private ListView movieListView;

    /**
     * Starts true; stopLooping is the only method here that clears it.
     */
    boolean looping = true;
    /**
     * Row restored by clickBtnSwitchList when returning to list mode.
     */
    int listPosition = 0;

    TextView movieNameView;
    TextView scoreView;

    private HotMovieLoadTask loadTask;
    private ViewPager.OnPageChangeListener pageChangeListener = new HotMoviePageListener(this);

    private void cancelLoadTask() {
        if (this.loadTask != null) {
            // Only an unfinished task is cancelled; the progress dialog is hidden either way.
            if (this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.loadTask.cancel(true);
            }
        }
        hideProgress();
    }

    void stopLooping() {
        this.looping = false;
    }

    // 刷新各影片的票务标签
    void refreshTicketInfo() {
        // Does nothing until both the price table and the movie list are present.
        if (MovieApi.priceTable != null && this.movies != null) {
            for (int i = 0; i < this.movies.size(); i++) {
                PriceLabel.setPriceStyled(this,
                        (TextView) ((View) this.posterViews.get(i)).findViewById(R.id.lowerPriceTv),
                        MovieApi.priceTable.get(((MovieInfo) this.movies.get(i)).id),
                        R.color.poster_price, R.dimen.price_size_m, R.dimen.price_size_s);
            }
            // Both adapters are refreshed so the list and the pager show the new prices.
            this.movieListAdapter.notifyDataSetChanged();
            this.posterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_movies);
        initTitleBar();

        this.modeFlipper = (MyViewFlipper) this.findViewById(R.id.mode_flipper);
        this.viewFlipper = (MyViewFlipper) this.findViewById(R.id.hot_viewflipper);
        this.movieNameView = (TextView) this.findViewById(R.id.cinema_address_text);
        this.scoreView = (TextView) this.findViewById(R.id.time_text);

        // 轮播器
        this.posterPager = (ViewPager) this.findViewById(R.id.pager);
        this.posterPager.setAdapter(this.posterAdapter);
        // Starts empty and is created after the adapter is attached.
        this.posterViews = new ArrayList();
        this.posterPager.setCurrentItem(0);
        this.posterPager.setOnPageChangeListener(this.pageChangeListener);

        this.listFlipper = (MyViewFlipper) this.findViewById(R.id.hot_list_flipper);
        this.movieListView = (ListView) this.findViewById(R.id.hot_list);
        this.movieListAdapter = new HotMovieListAdapter(this);
        this.movieListAdapter.setListView(this.movieListView);
        this.movieListView.setAdapter(this.movieListAdapter);

        // loadTask is still null here, so this only hides any progress dialog.
        cancelLoadTask();
        loadTask = (HotMovieLoadTask) new HotMovieLoadTask(this, (byte) 0).execute();

        movieListView.setOnItemClickListener(new HotMovieItemClickListener(this));
        // List mode is the initial view.
        modeFlipper.setDisplayedChild(1);
    }

    //轮播
    public void clickBtnSwitchPoster(View view) {
            this.modeFlipper.setDisplayedChild(0);
    }

    //列表
    public void clickBtnSwitchList(View view) {
            // Returns the list to the saved row before showing it.
            this.movieListView.setSelection(this.listPosition);
            this.modeFlipper.setDisplayedChild(1);
    }

    @Override
    protected void onDestroy() {
        cancelLoadTask();
        releaseResources();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        // Empties the application-wide image cache, then requests a garbage collection after the
        // superclass call.
        AppApplication.getInstance().getImageCache().clear();
        super.onLowMemory();
        System.gc();
    }
}
